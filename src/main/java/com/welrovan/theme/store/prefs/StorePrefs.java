package com.welrovan.theme.store.prefs;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/** How many times the store was opened. */
public final class StorePrefs {
    private static final String OPEN_TIMES = "store_open_times";

    public static int getOpenTimes() {
        return MMKV.mmkvWithID("store_pref_file").getInt(OPEN_TIMES, 0);
    }

    public static void setOpenTimes(Context context, int times) {
        MMKV.mmkvWithID("store_pref_file").edit().putInt(OPEN_TIMES, times).apply();
    }
}
