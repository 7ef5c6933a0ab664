package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.util.WallpaperFiles;

import java.io.File;
import java.util.List;

/**
 * MINE → Wallpapers: the wallpapers kept in the store's folder (shown by their thumbnails), after an
 * "add" cell that picks an image from the gallery. A tap opens the wallpaper's preview, a long press
 * deletes it. The wallpaper preview announces each wallpaper it keeps, and the grid refreshes.
 */
public class MineWallpaperView extends TabView {
    /** Sent when a wallpaper was added to the collection. */
    public static final String refreshAction = "com.welrovan.theme.ACTION_WALLPAPER_SAVED";
    private static final int pickRequestCode = 2;

    List<String> wallpaperPaths;
    BaseAdapter adapter;
    Activity activity;
    BroadcastReceiver refreshReceiver;
    private GridView gridView;
    private int cellHeight;

    public MineWallpaperView(Context context) {
        super(context);
        this.activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.j, this, true);
    }

    static void openWallpaperPicker(MineWallpaperView view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        view.activity.startActivityForResult(intent, pickRequestCode);
    }

    static void onWallpapersRefreshed(MineWallpaperView view) {
        // the receiver has unregistered itself: the next start listens again
        view.refreshReceiver = null;
    }

    static void loadWallpapers(MineWallpaperView view) {
        view.wallpaperPaths = WallpaperFiles.listThumbFiles();
    }

    static void updateWallpaperViews(MineWallpaperView view) {
        view.adapter.notifyDataSetChanged();
    }

    @Override
    protected final void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        int columns = getResources().getInteger(R.integer.a);
        cellHeight = ScreenConfig.screenWidth / columns;
        gridView = (GridView) findViewById(R.id.p);
        gridView.setNumColumns(columns);
        adapter = new WallpaperGridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new MineWallpaperItemClickListener(this));
        gridView.setOnItemLongClickListener(new WallpaperItemLongClickListener(this));
    }

    @Override
    protected final void start() {
        super.start();
        post(new WallpaperRefreshRunnable(this));
        if (refreshReceiver == null) {
            refreshReceiver = new WallpaperRefreshReceiver(this);
            IntentFilter filter = new IntentFilter(refreshAction);
            if (Build.VERSION.SDK_INT >= 33) {
                activity.registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(refreshReceiver, filter, activity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
    }

    @Override
    public final void reload() {
        loadWallpapers(this);
        updateWallpaperViews(this);
    }

    @Override
    protected final void release() {
        super.release();
        if (refreshReceiver != null) {
            activity.unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    protected final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // the picked image opens in the preview, whose Set keeps it here
            Intent intent = new Intent(activity, WallpaperSetActivity.class);
            intent.setData(data.getData());
            activity.startActivityForResult(intent, 1);
        }
    }

    /** The "add" cell, then a cell for each kept wallpaper, tagged with its name. */
    private final class WallpaperGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (wallpaperPaths != null ? wallpaperPaths.size() : 0) + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : wallpaperPaths.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.Q, parent, false);
                convertView.getLayoutParams().height = cellHeight;
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.aB);
            if (position == 0) {
                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setImageResource(R.drawable.wallpaper_add);
                convertView.setTag(null);
            } else {
                String path = wallpaperPaths.get(position - 1);
                String name = new File(path).getName();
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageBitmap(BitmapFactory.decodeFile(path));
                convertView.setTag(name.substring(0, name.lastIndexOf('.')));
            }
            return convertView;
        }
    }
}
