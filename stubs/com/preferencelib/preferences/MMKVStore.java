/*
 * Part of the stand-in for the in-house preference library (com.preferencelib.preferences), which
 * no registry serves: where its preferences keep their values. Each value goes to the default MMKV
 * store, where the launcher reads its settings, and a PreferenceChangeMessage for it is posted on
 * the EventBus.
 */
package com.preferencelib.preferences;

import android.preference.PreferenceDataStore;

import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

final class MMKVStore implements PreferenceDataStore {
    static final MMKVStore INSTANCE = new MMKVStore();

    @Override
    public void putBoolean(String key, boolean value) {
        MMKV.defaultMMKV().putBoolean(key, value);
        EventBus.getDefault().post(new PreferenceChangeMessage(key, value));
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return MMKV.defaultMMKV().getBoolean(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        MMKV.defaultMMKV().putString(key, value);
        EventBus.getDefault().post(new PreferenceChangeMessage(key, value));
    }

    @Override
    public String getString(String key, String defValue) {
        return MMKV.defaultMMKV().getString(key, defValue);
    }
}
