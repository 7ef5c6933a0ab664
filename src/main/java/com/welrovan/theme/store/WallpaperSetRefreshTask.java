/*
 * Runnable that only sets the activity's hasLayout flag to true when it runs.
 */
package com.welrovan.theme.store;

final class WallpaperSetRefreshTask implements Runnable {

    final WallpaperSetActivity activity;

    WallpaperSetRefreshTask(WallpaperSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hasLayout = true;
    }
}
