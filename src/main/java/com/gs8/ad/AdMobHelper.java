package com.gs8.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lib.ch.ChargingVersionService;

import java.util.HashMap;

/**
 * The AdMob banners by place ("app_lock" the small banner, the popups the rectangle): asking for
 * a place gives its loaded banner, or starts loading one; a banner that loads is kept for its
 * place and announced with "<pkg>_add_ad_intent", so the screen waiting for it asks again.
 */
public final class AdMobHelper {

    private static AdMobHelper sInstance;
    // The banner each activity shows, destroyed with it.
    private final HashMap<Activity, AdView> mShown = new HashMap<>();

    public static AdMobHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AdMobHelper();
        }
        return sInstance;
    }

    public AdView getBannerView(Activity activity, String place) {
        AdView adView = AdCacheManager.getInstance().take(place);
        if (adView == null) {
            load(activity.getApplicationContext(), place);
            return null;
        }
        mShown.put(activity, adView);
        return adView;
    }

    public void destroy(Activity activity) {
        AdView adView = mShown.remove(activity);
        if (adView != null) {
            adView.destroy();
        }
    }

    private void load(final Context context, final String place) {
        boolean small = TextUtils.equals(place, "app_lock");
        String pid = small ? ChargingVersionService.getAdMobSmallBannerPid(context)
                : ChargingVersionService.getAdMobPopupPid(context);
        if (TextUtils.isEmpty(pid) || TextUtils.equals(pid, "0")) {
            return;
        }
        final AdView adView = new AdView(context);
        adView.setAdUnitId(pid);
        adView.setAdSize(small ? AdSize.BANNER : AdSize.MEDIUM_RECTANGLE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mShown.containsValue(adView)) {
                    return;
                }
                AdCacheManager.getInstance().put(place, adView);
                context.sendBroadcast(new Intent(context.getPackageName() + "_add_ad_intent"));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.destroy();
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
