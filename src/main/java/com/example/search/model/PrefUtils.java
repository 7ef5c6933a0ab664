package com.example.search.model;

import android.content.Context;
import android.preference.PreferenceManager;

public final class PrefUtils {

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
