/*
 * Opens StorageManageActivity with the adapter's context from the storage row SidebarAdapter
 * binds, then logs two analytics events once the launch call returns.
 */
package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.view.View;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.sidebar.StorageManageActivity;

final class StorageClickListener implements View.OnClickListener {
    final SidebarAdapter adapter;

    StorageClickListener(SidebarAdapter sidebarAdapter) {
        this.adapter = sidebarAdapter;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, StorageManageActivity.class);
        adapter.context.startActivity(intent);
        // Both events are logged on every tap, in this order.
        ActivityLifecycleTracker.logEvent(adapter.context, "sidebar_click_storage");
        ActivityLifecycleTracker.logEvent(adapter.context, "new_click_sidebar_storage");
    }
}
