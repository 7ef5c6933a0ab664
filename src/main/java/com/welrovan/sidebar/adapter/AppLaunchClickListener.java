/*
 * Starts the launcher activity of one app tile in the sidebar tool grid and logs a tool click
 * first. The package and class come from the BubbleTextView captured when the adapter bound that
 * row.
 */
package com.welrovan.sidebar.adapter;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.sidebar.BubbleTextView;

final class AppLaunchClickListener implements View.OnClickListener {
    final ToolsAdapter adapter;
    final BubbleTextView tool;

    AppLaunchClickListener(ToolsAdapter adapter, BubbleTextView tool) {
        this.adapter = adapter;
        this.tool = tool;
    }

    @Override
    public final void onClick(View v) {
        ActivityLifecycleTracker.logEvent(this.adapter.context, "sidebar_click_tools");
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setComponent(new ComponentName(tool.packageName, tool.className));
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when the adapter's
        // context is not an Activity.
        intent.addFlags(0x10000000);
        this.adapter.context.startActivity(intent);
    }
}
