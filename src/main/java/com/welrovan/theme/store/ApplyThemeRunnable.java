package com.welrovan.theme.store;

import android.content.Intent;

import com.welrovan.theme.store.model.ThemeInfo;

/** Applies an installed theme package from its detail page: its wallpaper first, then the theme. */
final class ApplyThemeRunnable implements Runnable {
    final ThemeApplyActivity activity;
    final int position;

    ApplyThemeRunnable(ThemeApplyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        ThemeInfo theme = activity.themeData;
        if (activity.applyWallpaper(theme.packageName)) {
            activity.wallpaperBlocked = true;
            activity.handler.postDelayed(this, 500L);
            return;
        }
        activity.wallpaperBlocked = false;
        theme.applied = true;
        Intent intent = new Intent(activity.getPackageName() + ".ACTION_APPLY_THEME");
        intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
        intent.putExtra("EXTRA_THEME_NAME", theme.name);
        intent.putExtra("theme_data", theme);
        intent.putExtra("position", position);
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
        activity.onThemeApplied();
    }
}
