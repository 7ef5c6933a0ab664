/*
 * When a wallpaper preview cell is clicked, logs an analytics event and opens WallpaperSetActivity
 * with the item as the "wallpaper_data" extra.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.theme.store.model.WallpaperData;

final class WallpaperItemClickListener implements View.OnClickListener {

    final WallpaperData item;
    final WallpaperPreviewAdapter adapter;

    WallpaperItemClickListener(WallpaperPreviewAdapter adapter, WallpaperData item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ActivityLifecycleTracker.logEvent(adapter.context, "theme_wallpaper_click_detail");
        // adapter.context must be an Activity, or the cast below throws. Request code 1 returns
        // the result to that activity.
        Intent intent = new Intent(adapter.context,WallpaperSetActivity.class);
        intent.putExtra("wallpaper_data",item);
        ((Activity)adapter.context).startActivityForResult(intent,1);
    }
}
