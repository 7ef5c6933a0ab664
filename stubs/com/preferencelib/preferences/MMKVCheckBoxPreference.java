/*
 * Stand-in for the in-house preference library's MMKVCheckBoxPreference (no registry serves it):
 * a CheckBoxPreference whose value lives in the default MMKV store (see MMKVStore); with no value
 * stored yet it shows the default the preference XML gives.
 */
package com.preferencelib.preferences;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

public class MMKVCheckBoxPreference extends CheckBoxPreference {

    public MMKVCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPreferenceDataStore(MMKVStore.INSTANCE);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        setChecked(getPersistedBoolean(defaultValue instanceof Boolean ? (Boolean) defaultValue : isChecked()));
    }
}
