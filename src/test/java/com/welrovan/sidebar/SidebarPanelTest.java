package com.welrovan.sidebar;

import static com.welrovan.sidebar.Sidebar.idle;
import static com.welrovan.sidebar.Sidebar.open;
import static com.welrovan.sidebar.Sidebar.row;
import static com.welrovan.sidebar.Sidebar.startHome;
import static com.welrovan.sidebar.Sidebar.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gs8.launcher.Launcher;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class SidebarPanelTest {

    private static String nextStarted(Launcher launcher) {
        Intent started = shadowOf(launcher).getNextStartedActivity();
        return started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
    }

    @Test
    public void aSwipeOverTheDesktopOpensThePanelWithItsToolsAndCards() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Launcher launcher = startHome();
        assertTrue(Launcher.isSideBar);
        RecyclerView panel = open(launcher);
        assertTrue(launcher.getSlidingMenu().isMenuShowing());

        List<String> shown = texts(panel);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Torch", "Camera", "Calculator", "Alarm",
                "Eye care", "Memory", "Battery 80% left", "Sidebar settings")));
        assertTrue(panel.findViewById(R.id.A).isShown());
        assertTrue(panel.findViewById(R.id.battery_manage_view).isShown());
        assertTrue(panel.findViewById(R.id.storage_manage_view).isShown());

        row(panel, "Sidebar settings").findViewById(R.id.aE).performClick();
        assertEquals(SiderBarConfigActivity.class.getName(), nextStarted(launcher));
        panel.findViewById(R.id.battery_container).performClick();
        assertEquals("com.calvetec.battery.BatteryActivity", nextStarted(launcher));
        panel.findViewById(R.id.storage_container).performClick();
        assertEquals(StorageManageActivity.class.getName(), nextStarted(launcher));
        panel.findViewById(R.id.aR).performClick();
        idle(300);
        assertEquals(ChooseAppsActivity.class.getName(), nextStarted(launcher));
        row((RecyclerView) panel.findViewById(R.id.aB), "Camera").performClick();
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", nextStarted(launcher));
        row((RecyclerView) panel.findViewById(R.id.aB), "Eye care").performLongClick();
        assertEquals(EyeProtectionActivity.class.getName(), nextStarted(launcher));

        launcher.onBackPressed();
        idle(300);
        assertFalse(launcher.getSlidingMenu().isMenuShowing());
        assertEquals(View.INVISIBLE, ((View) panel.getParent().getParent()).getVisibility());
    }

    @Test
    public void appsChosenForTheGridAreSavedAndShownThere() {
        Sidebar.install("com.example.notes", "Notes");
        MMKV.mmkvWithID("sidebar_pref").putBoolean("migrate_flag", true);
        Launcher launcher = startHome();
        RecyclerView panel = open(launcher);

        ChooseAppsActivity choose = Robolectric.buildActivity(ChooseAppsActivity.class).setup().get();
        RecyclerView apps = choose.findViewById(R.id.z);
        row(apps, "Notes").performClick();
        choose.findViewById(R.id.ay).performClick();
        idle(100);

        assertTrue(choose.isFinishing());
        assertEquals("Notes", MMKV.mmkvWithID("sidebar_pref").getString("saved_tool_0", null));
        assertTrue(MMKV.mmkvWithID("sidebar_pref").getBoolean("migrate_flag", false));
        panel = launcher.findViewById(R.id.aD);
        RecyclerView grid = panel.findViewById(R.id.aB);
        assertEquals(6, grid.getAdapter().getItemCount());
        row(grid, "Notes").performClick();
        assertEquals("com.example.notes.Main", nextStarted(launcher));
    }

    @Test
    public void theMemoryCardCleansAndToastsTheMegabytesFreed() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.example.game", 4242,
                new String[]{"com.example.game"});
        other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Arrays.asList(other));
        shadowOf(am).setMemoryInfo(memory(1024));
        RecyclerView panel = open(startHome());

        shadowOf(am).setMemoryInfo(memory(1024 + 300));
        panel.findViewById(R.id.an).performClick();
        idle(5000);

        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals("300 MB freed", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(panel).toString(), texts(panel).contains("Available: 1.3 GB"));
    }

    private static ActivityManager.MemoryInfo memory(long availableMb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = availableMb << 20;
        return info;
    }
}
