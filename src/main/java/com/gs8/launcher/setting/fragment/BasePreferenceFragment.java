package com.gs8.launcher.setting.fragment;

import android.content.Context;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

/** A page of the settings; its title (for the toolbar) is its preference screen's. */
public class BasePreferenceFragment extends PreferenceFragment {
    protected Context mContext;

    public String getTitle() {
        PreferenceScreen screen = getPreferenceScreen();
        return screen != null && screen.getTitle() != null ? screen.getTitle().toString() : null;
    }
}
