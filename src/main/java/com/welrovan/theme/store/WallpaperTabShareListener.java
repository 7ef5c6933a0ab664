/*
 * On click, sends a broadcast whose action is WallpaperTabActivity.openWallpaper3dKey. The intent
 * has no target package and no extras, so any receiver registered for that action can get it.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

final class WallpaperTabShareListener implements View.OnClickListener {

    final WallpaperTabActivity activity;

    WallpaperTabShareListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction(WallpaperTabActivity.openWallpaper3dKey);
        activity.sendBroadcast(intent);
    }
}
