package com.gs8.launcher.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gs8.launcher.setting.data.SettingData;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnlockPatternActivityTest {

    // What the caller starts (an activity of the app, for its result), built as Android would.
    private static <T extends Activity> T startedBy(Activity host, Class<T> screen) {
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String header(ChooseLockPattern choose) {
        return ((TextView) choose.findViewById(R.id.headerText)).getText().toString();
    }

    @Test
    public void aPatternDrawnTwiceIsKeptAndThenUnlocksWhileAWrongOneStays() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseLockPattern.startChooseLockActivity(host, 1102);
        ChooseLockPattern choose = startedBy(host, ChooseLockPattern.class);
        Patterns.draw(choose, 1, 2, 3);
        assertEquals(choose.getString(R.string.lockpattern_recording_incorrect_too_short), header(choose));
        Patterns.draw(choose, 1, 2, 3, 6);
        assertEquals(choose.getString(R.string.lockpattern_need_to_confirm), header(choose));
        Patterns.draw(choose, 1, 4, 7, 8);
        assertEquals(choose.getString(R.string.lockpattern_need_to_unlock_wrong), header(choose));
        assertEquals("", SettingData.getCommonChangeUnlockPattern());
        // corner to corner passes the middle dot
        Patterns.draw(choose, 1, 3, 6, 9);
        Patterns.draw(choose, 1, 3, 6, 9);
        assertEquals("12369", SettingData.getCommonChangeUnlockPattern());
        assertEquals("", SettingData.getAppLockUnlockPattern());
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());

        UnlockPatternActivity.startUnlockActivity(host, 1101, null, null);
        UnlockPatternActivity unlock = startedBy(host, UnlockPatternActivity.class);
        assertEquals(unlock.getString(R.string.hide_apps_show_title),
                ((TextView) unlock.findViewById(R.id.titleText)).getText().toString());
        // no banner fills the ad container
        assertEquals(0, ((ViewGroup) unlock.findViewById(R.id.app_lock_ad_container)).getChildCount());
        Patterns.draw(unlock, 1, 2, 3, 6);
        assertFalse(unlock.isFinishing());
        assertEquals(unlock.getString(R.string.unlock_false_toast), ShadowToast.getTextOfLatestToast());
        Patterns.draw(unlock, 1, 3, 6, 9);
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }

    private static UnlockPatternActivity startSecurityUnlock() {
        SettingData.setCommonChangeUnlockPattern("1236");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UnlockPatternActivity.startUnlockActivity(host, 1102, null, null);
        return startedBy(host, UnlockPatternActivity.class);
    }

    @Test
    public void withoutFingerprintHardwareItSaysSoAndThePatternUnlocks() {
        UnlockPatternActivity unlock = startSecurityUnlock();
        boolean said = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FingerprintCore")) {
            said |= item.msg.startsWith("No fingerprint hardware");
        }
        assertTrue(said);
        Patterns.draw(unlock, 1, 2, 3, 6);
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }

    @Test
    public void anEnrolledFingerUnlocks() {
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        UnlockPatternActivity unlock = startSecurityUnlock();
        fingerprints.authenticationSucceeds();
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }
}
