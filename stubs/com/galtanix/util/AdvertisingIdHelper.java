/*
 * Stand-in for the Google Play services advertising id (AdvertisingIdClient), which this host
 * lacks: each install gets a random id of the same form, kept in its own preferences.
 */
package com.galtanix.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class AdvertisingIdHelper {

    public static String getAdvertisingId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("advertising_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
