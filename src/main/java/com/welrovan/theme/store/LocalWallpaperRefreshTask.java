package com.welrovan.theme.store;

final class LocalWallpaperRefreshTask implements Runnable {

    final WallpaperLocalView view;

    LocalWallpaperRefreshTask(WallpaperLocalView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loadWallpapers();
        view.showWallpapers();
    }
}
