/*
 * Receiver used once per registration: on a broadcast it re-reads the thumbnail paths into the
 * MineWallpaperView, refreshes its adapter, unregisters the view's refreshReceiver and then calls
 * onWallpapersRefreshed.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.theme.store.util.WallpaperFiles;

final class LocalWallpaperReceiver extends BroadcastReceiver {

    final MineWallpaperView view;

    LocalWallpaperReceiver(MineWallpaperView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        view.wallpaperPaths = WallpaperFiles.listThumbFiles();
        view.adapter.notifyDataSetChanged();
        // unregisterReceiver throws IllegalArgumentException if refreshReceiver is not registered
        // at this point.
        view.activity.unregisterReceiver(view.refreshReceiver);
        MineWallpaperView.onWallpapersRefreshed(view);
    }
}
