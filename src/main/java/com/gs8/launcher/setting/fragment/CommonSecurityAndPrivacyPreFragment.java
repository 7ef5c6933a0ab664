package com.gs8.launcher.setting.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;

import com.gs8.launcher.applock.AppLockActivity;
import com.gs8.launcher.locker.ChooseLockPattern;
import com.gs8.launcher.locker.UnlockPatternActivity;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.setting.pref.SelectAppsActivity;
import com.welrovan.s8.galaxys.launcher.R;

/**
 * Security & privacy: hidden apps (result 68 to the activity), hidden apps in guest mode (71),
 * the private folder's apps, the app lock (behind its own pattern once it has one) and the
 * unlock pattern.
 */
public class CommonSecurityAndPrivacyPreFragment extends SettingPreFragment {
    private static final int REQUEST_PRIVATE_FOLDER_APPS = 70;
    // The app lock as the unlock knows it: a component of the fake package com.gs8.launcher.applock.
    private static final String APP_LOCK_COMPONENT =
            new ComponentName("com.gs8.launcher.applock", AppLockActivity.class.getName()).flattenToString();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_common_security_and_privacy);
        onClick("pref_hide_apps", new Runnable() {
            public void run() {
                SelectAppsActivity.start(getActivity(), 68, SettingData.getHideAppsPkg());
            }
        });
        onClick("pref_common_set_hidden_apps_for_guest_mode", new Runnable() {
            public void run() {
                SelectAppsActivity.start(getActivity(), 71, LauncherPrefs.getStringCustomDefault(
                        "pref_common_set_hidden_apps_for_guest_mode", ""));
            }
        });
        onClick("pref_common_enable_private_folder_apps", new Runnable() {
            public void run() {
                startActivityForResult(new Intent(getActivity(), SelectAppsActivity.class).putExtra(
                        "intent_key_apps", SettingData.getCommonPrivateFolderApps()), REQUEST_PRIVATE_FOLDER_APPS);
            }
        });
        onClick("pref_app_lock", new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(SettingData.getAppLockUnlockPattern())) {
                    startActivity(new Intent(getActivity(), AppLockActivity.class));
                } else {
                    UnlockPatternActivity.startUnlockActivity(getActivity(), 1103, APP_LOCK_COMPONENT, null);
                }
            }
        });
        onClick("pref_common_change_unlock_pattern", new Runnable() {
            public void run() {
                ChooseLockPattern.startChooseLockActivity(getActivity(), 1102);
            }
        });
    }

    private void onClick(String key, final Runnable action) {
        findPreference(key).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                action.run();
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRIVATE_FOLDER_APPS && resultCode == Activity.RESULT_OK) {
            SettingData.setCommonPrivateFolderApps(data.getStringExtra("intent_key_apps"));
        }
    }
}
