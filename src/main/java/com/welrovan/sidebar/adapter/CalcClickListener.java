/*
 * Opens the calculator from the sidebar's third tool slot, logging the generic tool click before
 * the launch and a typed event tagged "calc" after it.
 */
package com.welrovan.sidebar.adapter;

import android.view.View;

import com.galtanix.util.EventTracker;
import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.sidebar.BubbleTextView;

final class CalcClickListener implements View.OnClickListener {
    final ToolsAdapter adapter;

    CalcClickListener(ToolsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        ActivityLifecycleTracker.logEvent(adapter.context, "sidebar_click_tools");
        BubbleTextView.launchCalculator(adapter.context);
        EventTracker.trackEventWithType(adapter.context, "new_click_sidebar_tools_bar_para", "calc");
    }
}
