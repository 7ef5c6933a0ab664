package com.gs8.ad;

import com.google.android.gms.ads.AdView;

import java.util.HashMap;

/** The banners loaded and not yet shown, by place. */
public final class AdCacheManager {

    private static AdCacheManager sInstance;
    private final HashMap<String, AdView> mLoaded = new HashMap<>();

    public static AdCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdCacheManager();
        }
        return sInstance;
    }

    void put(String place, AdView adView) {
        AdView old = mLoaded.put(place, adView);
        if (old != null && old != adView) {
            old.destroy();
        }
    }

    AdView take(String place) {
        return mLoaded.remove(place);
    }

    public void clear() {
        for (AdView adView : mLoaded.values()) {
            adView.destroy();
        }
        mLoaded.clear();
    }
}
