/*
 * Handles taps on the panel's action button. A loaded ad plays at once; otherwise a load is
 * started or awaited, and the outcome is logged.
 */
package com.jalriza;

import android.content.Context;
import android.view.View;

import com.galtanix.util.EventTracker;

final class AdButtonClickListener implements View.OnClickListener {
	final RewardVideoPanel panel;

	AdButtonClickListener(RewardVideoPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		EventTracker.trackEventWithType(panel.appContext, "admob_incent_click_position_para", "theme");
		Context context;
		String hasAd;
		if (panel.rewardedAd != null && panel.rewardedAd.isLoaded()) {
			panel.playAd();
			context = panel.appContext;
			hasAd = "hasad";
		} else {
			// In STATE_IDLE or STATE_NO_AD a new request starts and the loading view shows, but
			// the method returns before the has-ad event is logged. STATE_READY without a loaded
			// ad does nothing.
			if (panel.state != RewardVideoPanel.STATE_LOADING) {
				if (panel.state == RewardVideoPanel.STATE_IDLE || panel.state == RewardVideoPanel.STATE_NO_AD) {
					panel.requestAd();
					panel.loadingView.setVisibility(View.VISIBLE);
					panel.contentView.setVisibility(View.GONE);
					panel.dismissed = false;
				}
				return;
			}
			// 广告加载中，加载完成后自动播放
			panel.showPending = true;
			// The close view is hidden too, so the user cannot dismiss the panel while the pending
			// ad loads.
			panel.loadingView.setVisibility(View.VISIBLE);
			panel.contentView.setVisibility(View.GONE);
			panel.closeView.setVisibility(View.GONE);
			panel.dismissed = false;
			context = panel.appContext;
			hasAd = "noad";
		}
		EventTracker.trackEventWithType(context, "admob_incent_click_has_ad_or_no_para", hasAd);
	}
}
