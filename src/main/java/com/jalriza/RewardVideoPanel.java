/*
 * Builds and drives a single rewarded-video overlay that offers to unlock a theme. The one
 * instance inflates its layout once, wires the click listeners and the two ad callbacks, starts
 * loading an ad and reports a "show" statistic. The state field moves between idle, loading, ready
 * and no-ad as requestAd and the callbacks run, and show() picks the visible views from it.
 * Callers attach the root view with attachTo and supply an activity with setActivity, because a
 * loaded ad is shown only when that activity is still available. The unlock flag is kept in an
 * MMKV store.
 */
package com.jalriza;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtanix.util.EventTracker;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lib.ch.ChargingVersionService;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;

/**
 * 视频广告面板
 */
public final class RewardVideoPanel {

	/**
	 * Used only by attachTo while detaching the root view from its previous parent.
	 */
	private static final Object lock = new Object();

	/**
	 * Created on the first getInstance call; reset does not clear it.
	 */
	private static RewardVideoPanel instance;
	/**
	 * Called after each hide(): true when the panel went from shown to hidden, false when it was
	 * already hidden.
	 */
	public PanelVisibilityListener listener;

	public interface PanelVisibilityListener {
		void onVisibilityChanged(boolean hide);
	}

	/**
	 * show() acts only in STATE_IDLE and STATE_READY, and the button listener requests only in
	 * STATE_IDLE or STATE_NO_AD.
	 */
	static int STATE_IDLE = 0;
	static int STATE_NO_AD = 1;
	static int STATE_LOADING = 2;
	static int STATE_READY = 3;

	private ViewGroup rootView;
	ViewGroup contentView;
	View loadingView;
	private View hintView;
	private View actionButton;
	private ImageView iconView;
	View closeView;
	Context appContext;
	private TextView noAdView;

	/**
	 * 视频广告开关
	 */
	public final static class AdSwitch {

		/**
		 * Defaults to on; callers read it through isEnabled.
		 */
		private static boolean enabled = true;

		public static void setEnabled(boolean enabled) {
			AdSwitch.enabled = enabled;
		}

		public static boolean isEnabled() {
			return enabled;
		}
	}

	/**
	 * Only the context from the first call is used; later arguments are ignored.
	 */
	public static RewardVideoPanel getInstance(Context context) {
		if (instance == null) {
			instance = new RewardVideoPanel(context);
		}
		return instance;
	}

	/**
	 * Clears the pending auto-play, listener and activity, but keeps the loaded ad, the state and
	 * the reward flag.
	 */
	public static void reset() {
		if (instance != null) {
			try {
				instance.showPending = false;
				instance.listener = null;
				instance.activityRef = null;
			} catch (Exception e) {
			}
		}
	}

	public static void unlockTheme() {
		// commit() writes synchronously. isThemeUnlocked reads the same key with false as the
		// default.
		MMKV.mmkvWithID("store_pref_file", 4).edit().putBoolean("unlock_theme", true).commit();
	}

	public static void lockTheme() {
		MMKV.mmkvWithID("store_pref_file", 4).edit().putBoolean("unlock_theme", false).commit();
	}

	public static boolean isThemeUnlocked() {
		return MMKV.mmkvWithID("store_pref_file", 4).getBoolean("unlock_theme", false);
	}


	/**
	 * Replaced by each new request; both callbacks read it through the panel.
	 */
	RewardedAd rewardedAd;

	String placement = "theme_download";
	public String productName = "";
	int state = STATE_IDLE;

	/**
	 * Created once per panel and reused for every load and show, so both always refer to this
	 * instance.
	 */
	RewardedAdLoadCallback loadCallback = new AdLoadCallback(this);
	RewardedAdCallback rewardCallback = new RewardCallback(this);

	private RewardVideoPanel(Context context) {
		this.appContext = context.getApplicationContext();

		// Inflated without a parent; attachTo later adds rootView to a container.
		ViewGroup dialog = (ViewGroup) LayoutInflater.from(appContext).inflate(R.layout.a, null);
		this.rootView = (ViewGroup) dialog.findViewById(R.id.h);
		this.contentView = (ViewGroup) rootView.findViewById(R.id.b);
		this.loadingView = rootView.findViewById(R.id.c);
		this.hintView = rootView.findViewById(R.id.f);
		this.actionButton = rootView.findViewById(R.id.d);
		this.iconView = (ImageView) rootView.findViewById(R.id.g);
		this.closeView = rootView.findViewById(R.id.a);


		rootView.setOnClickListener(new PanelClickListener(this));
		closeView.setOnClickListener(new CloseClickListener(this));

		// Loading starts at creation, so an ad may be ready by the first tap.
		requestAd();

		actionButton.setOnClickListener(new AdButtonClickListener(this));

		// Reported once per panel creation; productName is still its empty default here, since
		// field initializers run before this body.
		StatisticsReporter.StatisticsParams params = new StatisticsReporter.StatisticsParams();
		params.adSource = "admob";
		params.adType = "video";
		params.adPlacement = placement;
		params.productName = productName;
		params.adAction = "show";
		StatisticsReporter.sendStatistics(contentView.getContext(), params);
		EventTracker.trackEventWithType(appContext, "admob_incent_show_position_para", "theme");
	}

	/**
	 * 用户已点击，广告加载完成后自动播放
	 */
	boolean showPending;

	/**
	 * 已获得奖励
	 */
	boolean rewarded;

	/**
	 * 广告已关闭
	 */
	boolean dismissed;
	/**
	 * Held weakly, so a destroyed activity can be collected while the singleton lives. It is null
	 * until setActivity runs.
	 */
	WeakReference<Activity> activityRef;

	/**
	 * 隐藏面板并播放已加载的激励视频
	 */
	void playAd() {
		// hide() runs before the ad is checked, so with no loaded ad or no activity the panel
		// still closes and nothing plays.
		hide();
		RewardedAd ad = rewardedAd;
		if (ad != null && ad.isLoaded()) {
			Activity activity = activityRef != null ? activityRef.get() : null;
			if (activity != null) {
				rewardedAd.show(activity, rewardCallback);

				// Same "click" report as the auto-play path in the load callback.
				StatisticsReporter.StatisticsParams params = new StatisticsReporter.StatisticsParams();
				params.adSource = "admob";
				params.adType = "video";
				params.adPlacement = placement;
				params.productName = productName;
				params.adAction = "click";
				StatisticsReporter.sendStatistics(contentView.getContext(), params);

				EventTracker.trackEventWithType(appContext, "admob_incent_begin_play_video_position_para", "theme");
			}
		}
	}

	/**
	 * Does nothing when an ad is already loaded. Otherwise it initializes the ads SDK if an app id
	 * is configured. It then loads into a new RewardedAd with the no-refresh extra and enters
	 * STATE_LOADING. With no ad unit id, it falls back to the no-ad view.
	 */
	void requestAd() {
		if (rewardedAd == null || !rewardedAd.isLoaded()) {
			String admobAppid = ChargingVersionService.getAdMobAppid(appContext);
			if (!TextUtils.isEmpty(admobAppid)) {
				MobileAds.initialize(appContext, admobAppid);
			}
			String adUnitId = ChargingVersionService.getThemeAdmobReward(appContext);
			if (!TextUtils.isEmpty(adUnitId)) {
				state = STATE_LOADING;
				Bundle extras = new Bundle();
				extras.putBoolean("_noRefresh", true);
				AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
				rewardedAd = new RewardedAd(appContext, adUnitId);
				rewardedAd.loadAd(adRequest, loadCallback);
			} else {
				showNoAdView();
			}
		}
	}

	/**
	 * The no-ad text is inflated and added as contentView's first child only on the first call.
	 * Later calls change the views only while the loading view is up: the message is swapped in
	 * and the other controls, including close, are hidden. The state becomes STATE_NO_AD in every
	 * case.
	 */
	void showNoAdView() {
		Context context = this.appContext;
		if (noAdView == null) {
			this.noAdView = (TextView) LayoutInflater.from(context).inflate(R.layout.c, contentView, false);
			contentView.addView(noAdView, 0);
			// stays hidden unless a show is pending
			if (!showPending) {
				noAdView.setVisibility(View.GONE);
			}
		}

		if (loadingView.getVisibility() == View.VISIBLE) {
			noAdView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);

			iconView.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
			hintView.setVisibility(View.GONE);
			closeView.setVisibility(View.GONE);
		}
		state = STATE_NO_AD;
	}


	public void setActivity(Activity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	/**
	 * Moves the root view into the given container, removing it from any earlier parent first.
	 * When it had a parent, the state drops to STATE_IDLE so the next show() requests again.
	 * showPending is cleared in every case.
	 */
	public void attachTo(ViewGroup container) {
		if (rootView.getParent() != null) {
			synchronized (lock) {
				if (rootView != null) {
					if (rootView.getParent() != null) {
						ViewGroup vg = (ViewGroup) rootView.getParent();
						vg.removeView(rootView);
						state = STATE_IDLE;
						showPending = false;
					}
				}
			}
		}
		container.addView(rootView);
		rootView.bringToFront();
		showPending = false;
	}

	/**
	 * Returns whether the panel was visible before the call.
	 */
	public boolean hide() {
		boolean wasVisible = true;
		if (rootView.getVisibility() != View.GONE) {
			rootView.setVisibility(View.GONE);
		} else {
			wasVisible = false;
		}
		if (wasVisible && listener != null) {
			listener.onVisibilityChanged(true);
		} else if (listener != null) {
			listener.onVisibilityChanged(false);
		}
		return wasVisible;
	}

	/**
	 * Makes the panel visible. From STATE_IDLE it starts a request and shows the offer controls
	 * with the no-ad text hidden. From STATE_READY it shows the controls for the loaded ad. In
	 * STATE_LOADING or STATE_NO_AD the inner views are left as they are.
	 */
	public void show() {
		rootView.setVisibility(View.VISIBLE);
		if (state == STATE_IDLE) {
			requestAd();

			loadingView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);

			iconView.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.VISIBLE);
			closeView.setVisibility(View.VISIBLE);

			if (noAdView != null) {
				noAdView.setVisibility(View.GONE);
			}
		} else if (state == STATE_READY) {
			loadingView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);

			iconView.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.VISIBLE);
			closeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets only the in-memory flag; the saved theme unlock stays set.
	 */
	public void clearRewarded() {
		rewarded = false;
	}

	public boolean isRewarded() {
		return rewarded;
	}

}
