/*
 * For message 1, sets the parent window's alpha from obj, which must be a Float such as 0.5f, and
 * adds flag 2, which the platform defines as FLAG_DIM_BEHIND; other codes are ignored.
 */
package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

final class ParentWindowHandler extends Handler
{
  final NewThemeTabActivity activity;

  ParentWindowHandler(NewThemeTabActivity newThemeTabActivity)
  {
    this.activity = newThemeTabActivity;
  }
  
  public final void handleMessage(Message message)
  {
    if (message.what == 1)
    {
      // The activity must be hosted in a parent activity, since the parent's window is the one
      // changed.
      WindowManager.LayoutParams layoutParams = this.activity.getParent().getWindow().getAttributes();
      layoutParams.alpha = ((Float)message.obj).floatValue();
      this.activity.getParent().getWindow().addFlags(2);
      this.activity.getParent().getWindow().setAttributes(layoutParams);
    }
  }
}
