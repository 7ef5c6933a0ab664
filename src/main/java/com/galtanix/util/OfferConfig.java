/*
 * Holds four public key strings and forwards showOffer calls to MobiOfferService with the activity
 * and the chosen key.
 */
package com.galtanix.util;

import android.app.Activity;

import com.galtanix.model.MobiOfferService;

public final class OfferConfig {
    public static String keyA = "ypids7p";
    public static String keyB = "mpids7p";
    public static String keyC = "ypids7r";
    public static String keyD = "mpids7r";
    
    public static void showOffer(Activity activity, String key) {
        MobiOfferService.showOffer(activity, key);
    }
}
