package com.gs8.launcher.setting.fragment;

import android.os.Bundle;

import com.welrovan.s8.galaxys.launcher.R;

/** Security & privacy: hidden apps, the private folder, the app lock and the unlock pattern. */
public class CommonSecurityAndPrivacyPreFragment extends SettingPreFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_common_security_and_privacy);
    }
}
