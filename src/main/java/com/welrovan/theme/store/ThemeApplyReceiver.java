/*
 * Receives theme broadcasts for a MineThemeView. The uninstall action hands package, position and
 * name to uninstallTheme, and the app's ACTION_APPLY_THEME action swaps a serialized theme into
 * the grid adapter.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrovan.theme.store.model.ThemeInfo;

final class ThemeApplyReceiver extends BroadcastReceiver
{
  final MineThemeView themeView;

  ThemeApplyReceiver(MineThemeView mineThemeView)
  {
    this.themeView = mineThemeView;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (TextUtils.equals(action, "uninstall_theme"))
    {
      // A missing position extra defaults to 0.
      MineThemeView.uninstallTheme(this.themeView, intent.getStringExtra("uninstall_pkg"), intent.getIntExtra("uninstall_position", 0), intent.getStringExtra("uninstall_name"));
    }

    if (TextUtils.equals(action, this.themeView.context.getPackageName() + ".ACTION_APPLY_THEME"))
    {
      // Without a "theme_data" extra the theme is null, and replaceTheme then skips the swap but
      // still resets the previous selection and redraws.
      ThemeInfo theme = (ThemeInfo)intent.getSerializableExtra("theme_data");
      int position = intent.getIntExtra("position", 0);
      if (this.themeView.adapter != null) {
        this.themeView.adapter.replaceTheme(position, theme);
      }
    }
  }
}
