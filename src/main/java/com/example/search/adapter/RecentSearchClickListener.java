/*
 * Launches a recent app's intent, logs a "search_click_recent" event and hides the soft keyboard
 * if the activity has a focused view; nothing happens when the entry has no intent.
 */
package com.example.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.example.search.model.AppInfo2;

final class RecentSearchClickListener implements View.OnClickListener
{
  final RecentSearchAdapter adapter;
  final AppInfo2 item;

  RecentSearchClickListener(RecentSearchAdapter adapter, AppInfo2 item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View v)
  {
    Intent appIntent = item.intent;
    if (appIntent != null)
    {
      // An exception from startActivity is not caught here and propagates out of onClick.
      adapter.context.startActivity(appIntent);
      ActivityLifecycleTracker.logEvent(adapter.context, "search_click_recent");
      Context context = adapter.context;
      View focusView = ((Activity) adapter.context).getCurrentFocus();
      if (focusView != null)
      {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder token = focusView.getWindowToken();
        // The token comes from the focused view, and flag 2 is InputMethodManager.HIDE_NOT_ALWAYS;
        // the context must be an Activity for the focus lookup above.
        imm.hideSoftInputFromWindow(token, 2);
      }
    }
  }
}
