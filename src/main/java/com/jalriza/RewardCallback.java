/*
 * Follows a shown rewarded ad. When the user earns the reward, it saves the theme unlock,
 * broadcasts a reward action and hides the panel. When the ad closes without a reward, it shows
 * the loading view and requests a new ad through the panel's load callback, so that load can play
 * in turn.
 */
package com.jalriza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galtanix.util.EventTracker;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.lib.ch.ChargingVersionService;

final class RewardCallback extends RewardedAdCallback {
	final RewardVideoPanel panel;

	RewardCallback(RewardVideoPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onRewardedAdClosed() {
		super.onRewardedAdClosed();

		// Reset first so the panel no longer reports STATE_READY for the ad just used up.
		panel.state = RewardVideoPanel.STATE_IDLE;
		if (!panel.rewarded) {
			panel.contentView.setVisibility(View.GONE);
			panel.loadingView.setVisibility(View.VISIBLE);

			Context context = panel.appContext;
			String admobAppid = ChargingVersionService.getAdMobAppid(context);
			if (!TextUtils.isEmpty(admobAppid)) {
				MobileAds.initialize(context, admobAppid);
			}

			// Builds the same request as RewardVideoPanel.requestAd but leaves the state at
			// STATE_IDLE rather than STATE_LOADING. With no ad unit configured, it shows the no-ad
			// view.
			String adUnitId = ChargingVersionService.getThemeAdmobReward(context);
			if (!TextUtils.isEmpty(adUnitId)) {
				Bundle extras = new Bundle();
				extras.putBoolean("_noRefresh", true);
				AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
				panel.rewardedAd = new RewardedAd(context, adUnitId);
				panel.rewardedAd.loadAd(adRequest, panel.loadCallback);
			} else {
				panel.showNoAdView();
			}
		}

		// Set on every close, so a load finishing afterwards does not auto-play even if
		// showPending is still true.
		panel.dismissed = true;
	}

	@Override
	public final void onRewardedAdFailedToShow(int errorCode) {
		super.onRewardedAdFailedToShow(errorCode);
	}

	@Override
	public final void onRewardedAdOpened() {
		super.onRewardedAdOpened();
	}

	@Override
	public final void onUserEarnedReward(RewardItem rewardItem) {
		super.onUserEarnedReward(rewardItem);
		panel.rewarded = true;
		RewardVideoPanel.unlockTheme();

		EventTracker.trackEventWithType(panel.appContext, "admob_incent_call_back_position_para", "theme");
		// The action is the app's package name plus a fixed suffix; for example, package "a.b"
		// gives "a.b_action_admob_reward".
		Intent intent = new Intent(panel.appContext.getPackageName() + "_action_admob_reward");
		panel.appContext.sendBroadcast(intent);

		panel.hide();
		// Set after hide(), so the next show() starts a fresh request.
		panel.state = RewardVideoPanel.STATE_IDLE;
	}
}
