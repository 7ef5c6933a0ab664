/*
 * Stand-in for the app's Google Play billing wrapper (com.gs8.ad.billing), which needs Play
 * services: no purchase can be made or restored here, so every user is unpaid (not prime), and a
 * Prime feature behind isBillingBlocked stays blocked: the Prime screen opens instead. Only a
 * test's own call to setPrimeUser makes a user prime.
 */
package com.gs8.ad.billing;

import android.app.Activity;

public final class BillingHelper {

    private BillingHelper() {
    }

    private static boolean sPrime;

    public static boolean isPrimeUser() {
        return sPrime;
    }

    public static void setPrimeUser(boolean prime) {
        sPrime = prime;
    }

    public static boolean isBillingBlocked(Activity activity) {
        if (sPrime) {
            return false;
        }
        PrimeActivity.start(activity);
        return true;
    }
}
