/*
 * Click handler that ignores clicks while the cleanup view is already cleaning; otherwise it logs
 * the "sidebar_click_memory" event and asks the view to start cleanup.
 */
package com.welrovan.sidebar.view;

import android.view.View;

import com.analytics.tracker.ActivityLifecycleTracker;

final class MemoryClickListener implements View.OnClickListener {
  final CleanupToolView view;

  MemoryClickListener(CleanupToolView view) {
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
