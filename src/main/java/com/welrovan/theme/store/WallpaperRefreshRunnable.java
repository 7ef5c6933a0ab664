/*
 * When run, reloads a MineWallpaperView's wallpapers and then updates its views, in that order.
 */
package com.welrovan.theme.store;

final class WallpaperRefreshRunnable implements Runnable
{
  final MineWallpaperView wallpaperView;

  WallpaperRefreshRunnable(MineWallpaperView mineWallpaperView)
  {
    this.wallpaperView = mineWallpaperView;
  }

  public final void run()
  {
    MineWallpaperView.loadWallpapers(this.wallpaperView);
    MineWallpaperView.updateWallpaperViews(this.wallpaperView);
  }
}
