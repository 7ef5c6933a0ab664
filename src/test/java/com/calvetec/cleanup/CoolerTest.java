package com.calvetec.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.BatteryActivity;
import com.calvetec.battery.R;
import com.calvetec.data.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class CoolerTest {

    private static Fragment shown(BatteryActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.X);
    }

    private static void used(String packageName, long minutesAgo) {
        Screens.install(packageName, packageName);
        long used = System.currentTimeMillis() - minutesAgo * 60000;
        UsageStatsManager usm = (UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(used - 60000).setLastTimeStamp(used)
                .setLastTimeUsed(used).build());
    }

    private static BatteryActivity openCooler() throws InterruptedException {
        BatteryActivity activity = Robolectric.buildActivity(BatteryActivity.class).setup().get();
        RecyclerView tiles = activity.findViewById(R.id.T);
        Screens.tap(tiles.getChildAt(0));
        Screens.waitUntil(() -> shown(activity) instanceof CoolerFragment);
        return activity;
    }

    @Test
    public void coolStopsTheRecentAppsListedThenShowsTheResult() throws Exception {
        PrefsStore.putInt("cool_mode", 2); // no app found by "top" before: the recent apps are listed
        used("com.example.chat", 30);
        used("com.example.video", 5);

        BatteryActivity activity = openCooler();
        RecyclerView list = activity.findViewById(R.id.au);
        Screens.waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("com.example.video", ((TextView) list.getChildAt(0).findViewById(R.id.H)).getText().toString());

        activity.findViewById(R.id.K).performClick();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());
        Screens.waitUntil(() -> shown(activity) instanceof CardFragment);
        assertEquals("Result", activity.getTitle().toString());
        assertEquals("CPU cooled down", ((TextView) activity.findViewById(R.id.J)).getText().toString());
    }

    @Test
    public void aCooledPhoneGoesStraightToTheResult() throws Exception {
        PrefsStore.putInt("cool_mode", 2);
        used("com.example.chat", 30);
        com.calvetec.util.AppUtils.recordTime("battery_cool_time");

        BatteryActivity activity = openCooler();
        Screens.waitUntil(() -> shown(activity) instanceof CardFragment);
        assertEquals("CPU cooled down", ((TextView) activity.findViewById(R.id.J)).getText().toString());
    }

    @Test
    public void aProcessListingLongerThanThePipeHoldsIsReadToItsEnd() throws Exception {
        PrefsStore.putInt("cool_mode", 2);
        CoolerFragment cooler = (CoolerFragment) shown(openCooler());
        cooler.topCommand = "seq 100000"; // some 600 KB of lines
        Thread scan = new Thread(new ProcessLoader(cooler));
        scan.start();
        scan.join(10000);
        assertFalse("the scan waits for the shell while the shell waits for a reader", scan.isAlive());
    }
}
