/*
 * Fills the dock preview with a row of icons, one item per entry in the icon map, using each
 * position as the map key. Folder positions show their drawable as an ImageView background with a
 * zero top margin. Every other position shows it as the top compound drawable of a TextView.
 */
package com.gs8.launcher.setting.dock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gs8.launcher.Utilities;
import com.welrovan.s8.galaxys.launcher.R;

import java.util.HashMap;
import java.util.Map;

public final class DockPreviewAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private Map<Integer, Drawable> mIcons;
    //key is the same with mIcons, value tells whether the item is a folder icon
    private Map<Integer, Boolean> mDockFolders = new HashMap<>();

    public DockPreviewAdapter(Context context, Map<Integer, Drawable> icons) {
        this.mContext = context;
        this.mIcons = icons;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DockPreviewHolder previewHolder = (DockPreviewHolder) holder;
        // containsKey is checked first because get on a missing key returns null, which would fail
        // when unboxed.
        if(mDockFolders.containsKey(position) && mDockFolders.get(position)) {
            //dock folder icon
            GridLayoutManager.LayoutParams p = (GridLayoutManager.LayoutParams)previewHolder.mPreviewContent.getLayoutParams();
            p.topMargin = Utilities.pxFromDp(0f, mContext.getResources().getDisplayMetrics());
            previewHolder.mPreviewContent.setLayoutParams(p);
            previewHolder.mPreviewIcon.setBackgroundDrawable(mIcons.get(position));
        }else {
            // setCompoundDrawables draws with the drawable's existing bounds, so an icon whose
            // bounds were never set shows nothing; a missing key gives null and no top drawable.
            previewHolder.mPreviewTextIcon.setCompoundDrawables(null, mIcons.get(position), null, null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dock_preview_item, parent, false);
        return new DockPreviewHolder(view);
    }

    /**
     * Replaces the default empty map; call it before binding so folder positions are recognized.
     */
    public final void setFolders(Map<Integer, Boolean> folders) {
        this.mDockFolders = folders;
    }

    /**
     * the controller of a single dock item
     */
    final class DockPreviewHolder extends RecyclerView.ViewHolder {
        private TextView mPreviewTextIcon;
        private ImageView mPreviewIcon;
        private FrameLayout mPreviewContent;

        public DockPreviewHolder(View view) {
            super(view);
            mPreviewTextIcon = (TextView) view.findViewById(R.id.dock_preview_text_icon);
            mPreviewIcon = (ImageView) view.findViewById(R.id.dock_preview_icon);
            mPreviewContent = (FrameLayout) view.findViewById(R.id.dock_preview_item_content);
            // With exactly seven dock icons, both icon views are shrunk to 80% scale; other counts
            // keep full size.
            if(mIcons.size() == 7){
                mPreviewTextIcon.setScaleX(0.8f);
                mPreviewTextIcon.setScaleY(0.8f);
                mPreviewIcon.setScaleX(0.8f);
                mPreviewIcon.setScaleY(0.8f);
            }
        }
    };

    @Override
    public final int getItemCount() {
        // Positions 0 to size - 1 are looked up as keys, so the icon map is expected to use
        // consecutive keys starting at 0.
        return mIcons.size();
    }
}
