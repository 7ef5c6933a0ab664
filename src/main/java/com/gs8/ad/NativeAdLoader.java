package com.gs8.ad;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Holds the AdMob native ad of the popup until the popup is gone. */
public final class NativeAdLoader {

    private static NativeAdLoader sInstance;
    UnifiedNativeAd nativeAd;

    public static NativeAdLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NativeAdLoader();
        }
        return sInstance;
    }

    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
