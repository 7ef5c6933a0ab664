/*
 * Runs once the ripple on the sidebar's edit action finishes: it opens ChooseAppsActivity with the
 * adapter's context and then logs an analytics event.
 */
package com.welrovan.sidebar.adapter;

import android.content.Intent;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.sidebar.ChooseAppsActivity;
import com.welrovan.sidebar.view.RippleView;

final class ChooseAppsClickListener implements RippleView.OnRippleCompleteListener {
    final SidebarAdapter adapter;

    ChooseAppsClickListener(SidebarAdapter sidebarAdapter) {
        this.adapter = sidebarAdapter;
    }

    @Override
    public final void onComplete() {
        Intent intent = new Intent();
        // An explicit class target, so the launch needs no intent resolution.
        intent.setClass(this.adapter.context, ChooseAppsActivity.class);
        this.adapter.context.startActivity(intent);
        ActivityLifecycleTracker.logEvent(this.adapter.context, "sidebar_click_edit");
    }
}
