package com.gs8.ad;

import android.content.Context;

import com.google.android.gms.ads.AdView;

import java.util.HashMap;

/**
 * The AdMob banners by ad place. A banner is handed out only once it has loaded; under the Google
 * Mobile Ads stand-in none ever loads, so the ad container stays empty.
 */
public final class AdMobHelper {
    private static AdMobHelper sInstance;

    private final HashMap<String, AdView> mLoadedBanners = new HashMap<>();

    public static synchronized AdMobHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AdMobHelper();
        }
        return sInstance;
    }

    public AdView getBannerView(Context context, String place) {
        return mLoadedBanners.get(place);
    }

    public void destroy(Context context) {
        mLoadedBanners.clear();
    }
}
