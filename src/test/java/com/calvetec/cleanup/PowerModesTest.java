package com.calvetec.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.activities.ModeEditActivity;
import com.calvetec.battery.BatteryActivity;
import com.calvetec.battery.R;
import com.calvetec.model.Mode;
import com.calvetec.model.ModeSettings;
import com.calvetec.util.ModeUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PowerModesTest {

    private static RecyclerView openModes(BatteryActivity activity) throws InterruptedException {
        RecyclerView tiles = activity.findViewById(R.id.T);
        Screens.tap(tiles.getChildAt(3));
        Screens.waitUntil(() -> activity.findViewById(R.id.as) != null);
        RecyclerView modes = activity.findViewById(R.id.as);
        Screens.waitUntil(() -> modes.getChildCount() == 4);
        return modes;
    }

    @Test
    public void anAppliedPresetSetsTheScreenAndIsShownAsApplied() throws Exception {
        BatteryActivity activity = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        RecyclerView modes = openModes(activity);
        assertEquals("Power modes", activity.getTitle().toString());
        assertEquals("Super saver", ((TextView) modes.getChildAt(0).findViewById(R.id.ap)).getText().toString());
        assertFalse(((CheckBox) modes.getChildAt(0).findViewById(R.id.al)).isChecked());

        Screens.tap(modes.getChildAt(0));
        DialogFragment info = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("10%", ((TextView) info.getDialog().findViewById(R.id.aL)).getText().toString());
        info.getDialog().findViewById(R.id.aI).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ContentResolver resolver = activity.getContentResolver();
        assertEquals(25, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals("Super saver applied", ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) modes.getChildAt(0).findViewById(R.id.al)).isChecked());
        assertFalse(((CheckBox) modes.getChildAt(1).findViewById(R.id.al)).isChecked());
    }

    @Test
    public void theCustomModesEditsAreKeptAndApplied() throws Exception {
        BatteryActivity battery = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        RecyclerView modes = openModes(battery);
        modes.getChildAt(3).findViewById(R.id.ac).performClick();
        Intent edit = shadowOf(battery).getNextStartedActivity();

        ActivityController<ModeEditActivity> controller = Robolectric.buildActivity(ModeEditActivity.class, edit).setup();
        ModeEditActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.Q)).setText("Night");
        activity.findViewById(R.id.ag).performClick();
        AlertDialog levels = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(levels).clickOnItem(1); // 10%
        assertEquals("10%", ((TextView) activity.findViewById(R.id.aM)).getText().toString());
        activity.findViewById(R.id.aB).performClick(); // touch vibration on
        activity.findViewById(R.id.p).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(25, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        MMKV prefs = MMKV.mmkvWithID("battery_pref");
        assertEquals(ModeUtils.CUSTOM_MODE_ID, prefs.getInt("selected_mode_id", 0));
        Mode custom = ModeUtils.buildCustomMode(activity, prefs.getBoolean("custom_brightness_auto", true));
        assertEquals("Night", custom.getName());
        assertEquals(ModeSettings.BrightnessLevel.LEVEL_10, custom.getSettings().getBrightness());
        assertTrue(custom.getSettings().isFifthOptionEnabled());

        assertEquals("Night", ((TextView) modes.getChildAt(3).findViewById(R.id.ap)).getText().toString());
        assertTrue(((CheckBox) modes.getChildAt(3).findViewById(R.id.al)).isChecked());
    }
}
