/*
 * Reloads the MineWallpaperView's wallpapers and then updates its views, in that order, so the
 * update sees the freshly loaded data.
 */
package com.welrovan.theme.store;

final class LocalWallpaperRefreshTask implements Runnable {

    final MineWallpaperView view;

    LocalWallpaperRefreshTask(MineWallpaperView view) {
        this.view = view;
    }

    @Override
    public void run() {
        MineWallpaperView.loadWallpapers(view);
        MineWallpaperView.updateWallpaperViews(view);
    }
}
