package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrovan.theme.store.model.WallpaperData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * WALLPAPER → Category: each category of the config (those named "…_order_Name") as a title over a
 * row of its wallpapers; tapping a category opens all its wallpapers.
 */
public class WallpaperCategoryView extends TabView implements AdapterView.OnItemClickListener {

    private ListView listView;
    private CategoryListAdapter adapter;
    private final List<WallpaperData> wallpapers = new ArrayList<WallpaperData>();
    /** The category names by their order. */
    private final HashMap<Integer, String> categories = new HashMap<Integer, String>();
    private BroadcastReceiver configReceiver;
    private Activity activity;

    public WallpaperCategoryView(Context context) {
        super(context);
        this.activity = (Activity) context;
        listView = new ListView(context);
        listView.setDivider(null);
        addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void loadCategories() {
        wallpapers.clear();
        wallpapers.addAll(WallpaperLatestView.readWallpapers());
        categories.clear();
        for (WallpaperData wallpaper : wallpapers) {
            if (wallpaper.selected) {
                categories.put(wallpaper.sortOrder, wallpaper.extraInfo);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        loadCategories();
        adapter = new CategoryListAdapter(activity, wallpapers, categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        configReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reload();
            }
        };
        IntentFilter filter = new IntentFilter(ThemeActions.uninstalledThemeAction);
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(configReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(configReceiver, filter, activity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public final void reload() {
        loadCategories();
    }

    @Override
    protected final void release() {
        super.release();
        if (configReceiver != null) {
            activity.unregisterReceiver(configReceiver);
            configReceiver = null;
        }
    }

    /** A category's title and the row of its wallpapers below it both open the category. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, WallpaperEachCategoryActivity.class);
        intent.putExtra("wallpaper_data", categories.get(categories.size() - position / 2));
        activity.startActivityForResult(intent, 1);
    }
}
