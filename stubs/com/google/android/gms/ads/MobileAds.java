/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served here): the SDK's entry point.
 * Initializing contacts no ad network.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
