/*
 * Handles a tap on the sidebar battery row by logging an analytics event, opening BatteryActivity
 * through the adapter's context and then logging a second event.
 */
package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.view.View;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.calvetec.battery.BatteryActivity;

final class BatteryClickListener implements View.OnClickListener {
    final SidebarAdapter adapter;

    BatteryClickListener(SidebarAdapter sidebarAdapter) {
        this.adapter = sidebarAdapter;
    }

    @Override
    public final void onClick(View view) {
        ActivityLifecycleTracker.logEvent(adapter.context, "sidebar_click_battery");
        try {
            BatteryActivity.start(this.adapter.context);
        } catch (Exception e) {
            e.printStackTrace();
            // When BatteryActivity.start throws, the system power-usage summary screen opens
            // instead, and the second event is still logged after the catch.
            Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
            adapter.context.startActivity(intent);
            e.printStackTrace();
        }
        ActivityLifecycleTracker.logEvent(adapter.context, "new_click_sidebar_battery");

    }
}
