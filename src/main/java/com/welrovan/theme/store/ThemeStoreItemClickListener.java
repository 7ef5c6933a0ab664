/*
 * Responds to a tap on a theme preview. A downloadable theme opens ThemeDownloadActivity with the
 * item passed under "theme_data"; any other theme opens the market page for its package name. Both
 * cases log two ThemeStore events, and the second includes the tapped grid position.
 */
package com.welrovan.theme.store;

import com.analytics.tracker.ActivityLifecycleTracker;
import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.DeviceUtils;

final class ThemeStoreItemClickListener implements View.OnClickListener {
	final ThemeStoreAdapter adapter;
	final ThemeInfo item;
	final int position;

	ThemeStoreItemClickListener(ThemeStoreAdapter adapter, ThemeInfo item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (item.downloadable) {
			Intent intent = new Intent(adapter.activity, ThemeDownloadActivity.class);
			intent.putExtra("theme_data", item);
			adapter.activity.startActivity(intent);
		} else {
			DeviceUtils.openMarketPage(adapter.activity, item.packageName);
		}
		
		ActivityLifecycleTracker.onEventWithLabel(adapter.activity, "ThemeStore", "goToPlayStore");
		ActivityLifecycleTracker.onEventWithLabel(adapter.activity, "ThemeStore", "onLineTab_position: "+position);
	}

}
