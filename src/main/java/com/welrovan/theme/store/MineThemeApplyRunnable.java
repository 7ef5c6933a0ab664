/*
 * Applies the theme at a fixed list slot for a MineThemeView. While the theme's wallpaper is still
 * loading, it reposts itself every 500 ms. Once loading is done, it broadcasts an apply request if
 * the theme differs from the applied one, moves the applied flag to it and ends with
 * onApplyFinished.
 */
package com.welrovan.theme.store;

import com.analytics.tracker.ActivityLifecycleTracker;
import android.content.Intent;

import com.welrovan.theme.store.model.ThemeInfo;

final class MineThemeApplyRunnable implements Runnable
{
  final MineThemeView themeView;
  final int position;

  MineThemeApplyRunnable(MineThemeView mineThemeView)
  {
    this.themeView = mineThemeView;
    // The slot is always 1, so every run applies themeList entry 1.
    this.position = 1;
  }

  public final void run()
  {
    ThemeInfo theme = (ThemeInfo)this.themeView.themeList.get(this.position);
    // A true result puts this same runnable back on the view's handler, so the apply step waits
    // until this call returns false.
    if (this.themeView.loadThemeWallpaper(theme.packageName))
    {
      this.themeView.wallpaperDisabled = true;
      this.themeView.handler.postDelayed(this, 500L);
      return;
    }
    this.themeView.wallpaperDisabled = false;
    int i;
    try
    {
      if (this.themeView.appliedPackage == null) {
        ActivityLifecycleTracker.onEvent(this.themeView.context, "ThemeStore", "applyTheme_mApplyThemePkg_is_null");
      }
      if (this.themeView.appliedPackage != null)
      {
        if (!this.themeView.appliedPackage.equals(theme.packageName))
        {
          Intent intent = new Intent(this.themeView.context.getPackageName() + ".ACTION_APPLY_THEME");
          intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
          intent.putExtra("EXTRA_THEME_NAME", theme.name);
          intent.setPackage(this.themeView.context.getPackageName());
          this.themeView.context.sendBroadcast(intent);
        }
        // Finds the card of the previously applied package to clear its flag. A package missing
        // from the map falls back to slot 1, the same slot being applied here.
        i = this.themeView.positionByPackage.get(this.themeView.appliedPackage) == null ? 1 : ((Integer)this.themeView.positionByPackage.get(this.themeView.appliedPackage)).intValue();
        ((ThemeInfo)this.themeView.themeList.get(i)).applied = false;
        this.themeView.appliedPackage = theme.packageName;
        theme.applied = true;
      }
    }
    catch (Exception e)
    {
      ActivityLifecycleTracker.onEvent(this.themeView.context, "ThemeStore", "applyTheme_run_ex");
    }
    // Reached on every path except the retry, including a null applied package and a caught
    // exception.
    this.themeView.onApplyFinished();
  }
}
