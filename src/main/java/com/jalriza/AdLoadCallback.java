/*
 * Receives the result of each rewarded ad load for the panel. A failure switches it to the no-ad
 * view. A success marks it ready and plays the ad only if the user tapped during loading and the
 * ad was not closed since.
 */
package com.jalriza;

import android.app.Activity;

import com.galtanix.util.EventTracker;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

final class AdLoadCallback extends RewardedAdLoadCallback {
	final RewardVideoPanel panel;

	AdLoadCallback(RewardVideoPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onRewardedAdFailedToLoad(int errorCode) {
		super.onRewardedAdFailedToLoad(errorCode);
		EventTracker.trackEventWithType(panel.appContext, "admob_incent_video_ad_request_para", "fail");
		panel.showNoAdView();
	}

	@Override
	public final void onRewardedAdLoaded() {
		super.onRewardedAdLoaded();
		// Set before the pending check, so a later tap or show() finds STATE_READY even when
		// nothing auto-plays.
		panel.state = RewardVideoPanel.STATE_READY;
		if (!panel.dismissed && panel.showPending) {
			panel.hide();

			RewardedAd rewardAd = panel.rewardedAd;
			if (rewardAd != null && rewardAd.isLoaded()) {
				// The activity is held weakly. If setActivity was never called or the activity is
				// gone, the ad stays loaded but is not shown.
				Activity activity = panel.activityRef != null ? panel.activityRef.get() : null;
				if (activity != null) {
					rewardAd.show(activity, panel.rewardCallback);

					StatisticsReporter.StatisticsParams params = new StatisticsReporter.StatisticsParams();
					params.adSource = "admob";
					params.adType = "video";
					params.adPlacement = panel.placement;
					params.productName = panel.productName;
					params.adAction = "click";
					StatisticsReporter.sendStatistics(panel.contentView.getContext(), params);

					EventTracker.trackEventWithType(panel.appContext, "admob_incent_begin_play_video_position_para", "theme");
				}
			}
		}
		// Logged on every successful load, whether or not it played.
		EventTracker.trackEventWithType(panel.appContext, "admob_incent_video_ad_request_para", "succ");
	}

}
