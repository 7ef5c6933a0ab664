package com.gs8.launcher.appbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gs8.launcher.LauncherAppState;
import com.gs8.launcher.setting.LauncherPrefs;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DefaultBadgeAppsActivityTest {

    @Test
    public void theAppsAskForNotificationAccessFirstThenForPrime() {
        ActivityController<DefaultBadgeAppsActivity> controller = Robolectric.buildActivity(DefaultBadgeAppsActivity.class).setup();
        DefaultBadgeAppsActivity activity = controller.get();
        // the first visit explains the permissions it asks for
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.notice_string), shadowOf(notice).getMessage().toString());
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        RecyclerView apps = activity.findViewById(R.id.default_badge_apps_list);
        apps.measure(0, 0);
        apps.layout(0, 0, 1080, 1920);
        assertEquals(LauncherAppState.getInstance(activity).getModel().mBgAllAppsList.data.size(),
                apps.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unread_card).getVisibility());

        apps.getChildAt(0).performClick();
        assertEquals(1234, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // access granted: the card goes, the listener is asked to register, and a tap asks for Prime
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                activity.getPackageName() + "/com.example.Listener");
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.unread_card).getVisibility());
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                "com.welrovan.s8.galaxys.launcher.action_register_notification_listener".equals(i.getAction())));
        apps.getChildAt(0).performClick();
        Intent prime = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.gs8.ad.billing.PrimeActivity", prime.getComponent().getClassName());
    }
}
