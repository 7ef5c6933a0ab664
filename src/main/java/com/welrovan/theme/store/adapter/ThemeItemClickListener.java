/*
 * Opens a theme when its preview is tapped. A downloadable theme goes to the in-app download
 * screen with its ThemeInfo passed as the "theme_data" extra. Any other theme goes to the market
 * page for its package through DeviceUtils. Both paths then record two events through
 * ActivityLifecycleTracker, the second of which carries the row position.
 */
package com.welrovan.theme.store.adapter;

import android.content.Intent;
import android.view.View;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.theme.store.ThemeDownloadActivity;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.DeviceUtils;

final class ThemeItemClickListener implements View.OnClickListener {

    final ThemeListAdapter adapter;
    final ThemeInfo item;
    final int position;

    ThemeItemClickListener(ThemeListAdapter adapter, ThemeInfo item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (item.downloadable) {
            Intent intent = new Intent(adapter.activity, ThemeDownloadActivity.class);
            intent.putExtra("theme_data", item);
            adapter.activity.startActivity(intent);
        } else {
            DeviceUtils.openMarketPage(adapter.activity, item.packageName);
        }
        // Recorded on both branches, not only the market one.
        ActivityLifecycleTracker.onEvent(adapter.activity, "ThemeStore", "goToPlayStore");
        ActivityLifecycleTracker.onEvent(adapter.activity, "ThemeStore",
                "onLineTab_position: " + position);
    }
}
