/*
 * Lists wallpapers by category as pairs of rows: each even position shows a category title and the
 * odd position after it a grid of that category's wallpapers. Position p maps to category key size
 * - p/2. With three categories, positions 0 and 1 use key 3, positions 2 and 3 use key 2, and
 * positions 4 and 5 use key 1.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.model.WallpaperData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CategoryListAdapter extends BaseAdapter {

    public static final String[] previewNames = new String[]{
            "theme_preview1",
            "theme_preview",
            "preview",
            "preview1",
            "themepreview"
    };
    private static final int placeholderResId = R.drawable.d;

    private List<WallpaperData> items;
    private HashMap<Integer, String> categoryNames;
    protected LayoutInflater inflater;
    private Context context;

    public CategoryListAdapter(Context context, List<WallpaperData> data, HashMap<Integer, String> categoryMap) {
        this.context = context;
        items = data;
        categoryNames = categoryMap;
        inflater = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Resets each item and clears the list object the caller passed in, then drops it so getCount
     * returns 0.
     */
    public final void release() {
        inflater = null;

        for (WallpaperData item : items) {
            item.reset();
        }
        items.clear();
        items = null;
    }

    @Override
    public int getCount() {
        // Two rows per category; 0 when items has been released or categoryNames is null.
        return (items != null && categoryNames != null) ? categoryNames.size() * 2 : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Odd rows use layout P and even rows layout R. A recycled view is kept only when its id
        // is ay for an odd row or ax for an even row; otherwise a fresh view is inflated, because
        // the two row kinds differ.
        if (convertView == null) {
            if (position%2 != 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.P, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.R, parent, false);
            }
        } else {
            if (position%2 != 0) {
                if (convertView.getId() != R.id.ay) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.P, parent, false);
                }
            } else {
                if (convertView.getId() != R.id.ax) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.R, parent, false);
                }
            }
        }

        if (position % 2 == 0) {
            TextView textview = (TextView) convertView.findViewById(R.id.aB);
            // Title for key size - position/2; e.g. with 4 categories, position 2 shows key 3.
            textview.setText(categoryNames.get(categoryNames.size() - position/2));
        } else {
            // Collects items whose sortOrder equals this row's category key and whose extraInfo is
            // non-null. A new WallpaperPreviewAdapter is built on every bind, so scrolling back to
            // a row rebuilds its grid.
            List<WallpaperData> currentList = new ArrayList<>();
             for (int i = 0; i < items.size(); i++) {
                 if (items.get(i).extraInfo != null && items.get(i).sortOrder == categoryNames.size() - position/2) {
                     currentList.add(items.get(i));
                 }
             }

            WallpaperPreviewAdapter adapter = new WallpaperPreviewAdapter(context,currentList);
            GridView gridview = (GridView) convertView.findViewById(R.id.I);
            gridview.setAdapter(adapter);
        }
        return convertView;
    }
}
