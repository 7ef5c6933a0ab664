package com.calvetec.data;

import com.tencent.mmkv.MMKV;

// The battery screens' values, kept in the default MMKV store.
public final class PrefsStore {

    private PrefsStore() {
    }

    public static int getInt(String key, int defValue) {
        return MMKV.defaultMMKV().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        MMKV.defaultMMKV().putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return MMKV.defaultMMKV().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        MMKV.defaultMMKV().putLong(key, value);
    }

    public static String getString(String key, String defValue) {
        return MMKV.defaultMMKV().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        MMKV.defaultMMKV().putString(key, value);
    }
}
