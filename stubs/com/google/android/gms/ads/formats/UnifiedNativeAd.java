/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd (play-services-ads, not served here): the
 * type only; no native ad is ever loaded.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract void destroy();
}
