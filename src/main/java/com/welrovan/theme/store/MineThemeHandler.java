/*
 * Handler tied to a MineThemeView that passes every message to the base Handler and acts on none
 * itself.
 */
package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Message;

final class MineThemeHandler extends Handler
{
  final MineThemeView themeView;

  MineThemeHandler(MineThemeView mineThemeView)
  {
    this.themeView = mineThemeView;
  }
  
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
  }
}
