/*
 * Click handler that behaves like the memory click handler: it ignores clicks while the view is
 * cleaning, otherwise logs the same "sidebar_click_memory" event and starts cleanup.
 */
package com.welrovan.sidebar.view;

import android.view.View;

import com.analytics.tracker.ActivityLifecycleTracker;

final class ToolClickListener implements View.OnClickListener {
  final CleanupToolView view;

  ToolClickListener(CleanupToolView view) {
    this.view = view;
  }

  public final void onClick(View v) {
    if (view.isCleaning) {
      return;
    }

    ActivityLifecycleTracker.trackEvent(view.context, "sidebar_click_memory");
    view.startCleanup();
  }
}
