/*
 * Stand-in for the in-house preference library's SummaryListPreference (no registry serves it):
 * a ListPreference that shows its chosen entry as its summary and keeps its value in the default
 * MMKV store (see MMKVStore); with no value stored yet it shows the default the preference XML gives.
 */
package com.preferencelib.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class SummaryListPreference extends ListPreference {

    public SummaryListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPreferenceDataStore(MMKVStore.INSTANCE);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        setValue(getPersistedString((String) defaultValue));
    }

    @Override
    public CharSequence getSummary() {
        CharSequence entry = getEntry();
        return entry != null ? entry : super.getSummary();
    }
}
