package com.gs8.launcher.appbadge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gs8.launcher.setting.LauncherPrefs;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BadgeSettingActivityTest {

    @Test
    public void theBadgeGoesToTheCornerAndSizeChosen() {
        BadgeSettingActivity activity = Robolectric.buildActivity(BadgeSettingActivity.class).setup().get();
        // top right by default
        assertEquals(View.VISIBLE, activity.findViewById(R.id.badge_tr).getVisibility());

        activity.findViewById(R.id.badge_position_bottom_left).performClick();
        assertEquals(2, LauncherPrefs.getIntCustomDefault("pref_badge_position", 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.badge_bl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.badge_tr).getVisibility());

        activity.findViewById(R.id.ll_badge_size).performClick();
        AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sizes).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, LauncherPrefs.getIntCustomDefault("pref_badge_size", 1));
        assertEquals("Large", ((TextView) activity.findViewById(R.id.tv_badge_size)).getText().toString());
    }
}
