package com.calvetec.battery;

import static com.calvetec.cleanup.Screens.battery;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.cleanup.CoolerFragment;
import com.calvetec.cleanup.Screens;
import com.calvetec.data.PrefsStore;
import com.calvetec.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryActivityTest {

    private BatteryActivity startFromSidebar() {
        Application app = RuntimeEnvironment.getApplication();
        BatteryActivity.start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        BatteryActivity activity = Robolectric.buildActivity(BatteryActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(BatteryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheBatteryAndTheTimeLeftWithTheBonusAndFollowsTheBroadcast() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(50, 312, false));
        PrefsStore.putInt("add_clean_lifetime", 10);
        PrefsStore.putInt("add_advanced_time", 5);
        AppUtils.recordTime("clean_time");
        AppUtils.recordTime("advanced_time");

        BatteryActivity activity = startFromSidebar();
        assertEquals("50%", text(activity, R.id.O));
        assertEquals("31℃", text(activity, R.id.aF));
        // 50 % x 15 min + 15 bonus minutes = 12 h 45 min
        assertEquals("12", text(activity, R.id.Z));
        assertEquals("45", text(activity, R.id.ak));
        assertEquals("Battery", activity.getTitle().toString());

        activity.sendBroadcast(battery(8, 300, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8%", text(activity, R.id.O));
        // at 10 % or less a percent lasts 9 minutes: 72 + 15 = 1 h 27 min
        assertEquals("01", text(activity, R.id.Z));
        assertEquals("27", text(activity, R.id.ak));
    }

    @Test
    public void aTileOpensItsScreenUnderItsTitle() {
        BatteryActivity activity = startFromSidebar();
        RecyclerView tiles = activity.findViewById(R.id.T);
        Screens.tap(tiles.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CoolerFragment.class,
                activity.getSupportFragmentManager().findFragmentById(R.id.X).getClass());
        assertEquals("CPU cooler", activity.getTitle().toString());
    }

    @Test
    public void theDrainRateIsMeasuredBetweenLevelsWhileUnplugged() {
        BatteryActivity.saveBatteryState(battery(80, 300, false));
        PrefsStore.putLong("battery_time", System.currentTimeMillis() - 40 * 60000L);
        BatteryActivity.saveBatteryState(battery(78, 300, false));
        assertEquals(20L, PrefsStore.getLong("battery_lifetime", 0));

        // charging restarts the measure and keeps the rate
        BatteryActivity.saveBatteryState(battery(79, 300, true));
        assertEquals(20L, PrefsStore.getLong("battery_lifetime", 0));
        assertEquals(79, PrefsStore.getInt("battery_level", 0));
    }
}
