/*
 * Stand-in for the app's Google Play billing wrapper (com.gs8.ad.billing), which needs Play
 * services: no purchase can be made or restored here, so every user is unpaid (not prime) and
 * billing is never blocked (the screens behind it show their unpaid state).
 */
package com.gs8.ad.billing;

import android.app.Activity;

public final class BillingHelper {

    private BillingHelper() {
    }

    public static boolean isPrimeUser() {
        return false;
    }

    public static boolean isBillingBlocked(Activity activity) {
        return false;
    }
}
