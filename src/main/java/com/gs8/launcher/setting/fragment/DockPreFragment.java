/*
 * Builds the dock settings screen from preference_dock. Clicking the dock background entry opens
 * DockBgSettingActivity. The hotseat search checkbox gets its default from a resource, and it is
 * removed in GN8 and GS8 launcher builds. The show-app-name checkbox copies each change into
 * SettingData.
 */
package com.gs8.launcher.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.gs8.launcher.Utilities;
import com.gs8.launcher.setting.dock.DockBgSettingActivity;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.setting.pref.CheckBoxPreference;
import com.welrovan.s8.galaxys.launcher.R;

public class DockPreFragment extends SettingPreFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preference_dock);
        Preference prefDockBg = findPreference("pref_dock_bg");
        if (prefDockBg != null) {
            prefDockBg.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    try {
                        startActivity(new Intent(getActivity(), DockBgSettingActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false leaves the click unconsumed, so any default handling still
                    // runs after the activity is launched.
                    return false;
                }
            });
        }

        final CheckBoxPreference hotseatSearchPref = (CheckBoxPreference) findPreference("pref_hotseat_search");
        // The default comes from the show_hotseat_search boolean resource, so it can vary by
        // resource qualifier.
        hotseatSearchPref.setDefaultValue(getResources().getBoolean(R.bool.show_hotseat_search));
        // In GN8 or GS8 builds this option is removed from the screen entirely.
        if (Utilities.IS_GN8_LAUNCHER||Utilities.IS_GS8_LAUNCHER) {
            getPreferenceScreen().removePreference(hotseatSearchPref);
        }
        CheckBoxPreference shouAppName = (CheckBoxPreference) findPreference("pref_show_app_name");
        if (shouAppName != null) {
            shouAppName.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The instanceof check skips non-Boolean values, but the change is still
                    // accepted and persisted by the return below.
                    if (newValue instanceof Boolean) {
                        getActivity();
                        SettingData.setShowDockAppLabel((Boolean) newValue);
                    }
                    return true;
                }
            });
        }
    }
}
