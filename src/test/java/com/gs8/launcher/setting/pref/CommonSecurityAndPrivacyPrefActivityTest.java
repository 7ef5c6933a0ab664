package com.gs8.launcher.setting.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.fragment.CommonSecurityAndPrivacyPreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonSecurityAndPrivacyPrefActivityTest {

    @Test
    public void theSecurityPageIsHostedAndKeepsTheAppsAChooserReturns() {
        CommonSecurityAndPrivacyPrefActivity activity =
                Robolectric.buildActivity(CommonSecurityAndPrivacyPrefActivity.class).setup().get();
        CommonSecurityAndPrivacyPreFragment page = (CommonSecurityAndPrivacyPreFragment)
                activity.getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
        assertNotNull(page.findPreference("pref_hide_apps"));

        Intent chooser = new Intent("choose");
        // the request code is the activity's own (68), as the security page starts the app chooser with it
        activity.startActivityForResult(chooser, 68);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("intent_key_apps", "com.example.notes;"));
        assertEquals("com.example.notes;", LauncherPrefs.getStringCustomDefault("pref_common_select_application", ""));
    }
}
