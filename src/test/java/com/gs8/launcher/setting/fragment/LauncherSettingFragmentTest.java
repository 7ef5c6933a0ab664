package com.gs8.launcher.setting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.gs8.ad.billing.BillingHelper;
import com.gs8.ad.billing.PrimeActivity;
import com.gs8.launcher.locker.ChooseLockPattern;
import com.gs8.launcher.locker.Patterns;
import com.gs8.launcher.locker.UnlockPatternActivity;
import com.gs8.launcher.setting.SettingsActivity;
import com.gs8.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingFragmentTest {

    @After
    public void unpaid() {
        BillingHelper.setPrimeUser(false);
    }

    @Test
    public void theSecurityPageOpensOnlyAfterThePatternIsSetOrDrawn() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LauncherSettingFragment headers = (LauncherSettingFragment)
                settings.getFragmentManager().findFragmentById(R.id.fragment_container);
        // a Prime feature: an unpaid user gets the Prime screen
        SettingsPagesTest.tap(headers, "pref_common_security_and_privacy");
        assertEquals(PrimeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        BillingHelper.setPrimeUser(true);
        // no pattern yet: a notice, the pattern set, then the page
        SettingsPagesTest.tap(headers, "pref_common_security_and_privacy");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(settings).getNextStartedActivityForResult();
        ChooseLockPattern chooser = Robolectric.buildActivity(ChooseLockPattern.class, choose.intent).setup().get();
        Patterns.draw(chooser, 1, 2, 3, 6);
        Patterns.draw(chooser, 1, 2, 3, 6);
        shadowOf(settings).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), null);
        assertEquals(CommonSecurityAndPrivacyPrefActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // with a pattern: the unlock first; a wrong pattern gives no result
        SettingsPagesTest.tap(headers, "pref_common_security_and_privacy");
        ShadowActivity.IntentForResult unlockIntent = shadowOf(settings).getNextStartedActivityForResult();
        UnlockPatternActivity unlock = Robolectric.buildActivity(UnlockPatternActivity.class, unlockIntent.intent).setup().get();
        Patterns.draw(unlock, 1, 4, 7, 8);
        assertFalse(unlock.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unlock).getResultCode());
        Patterns.draw(unlock, 1, 2, 3, 6);
        shadowOf(settings).receiveResult(unlockIntent.intent, shadowOf(unlock).getResultCode(), null);
        assertEquals(CommonSecurityAndPrivacyPrefActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
