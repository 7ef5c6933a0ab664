package com.gs8.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gs8.launcher.LauncherSettings.Favorites;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.data.SettingData;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() {
        Launcher.isShowTeachingView = false;
    }

    static Launcher startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName(RuntimeEnvironment.getApplication(), Launcher.class.getName());
        return Robolectric.buildActivity(Launcher.class, home).setup().get();
    }

    private static String nextStartedClass(Launcher launcher) {
        Intent started = shadowOf(launcher).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void homeScreenShowsTheSearchBarWhichOpensTheSearchScreen() {
        Launcher launcher = startHome();
        View searchBar = launcher.findViewById(R.id.search_content);
        assertTrue(searchBar.isShown());

        searchBar.performClick();
        assertEquals("com.example.search.SearchActivity", nextStartedClass(launcher));
    }

    @Test
    public void searchBarFollowsTheStyleBroadcastAndItsBoxOpensTheDrawer() {
        SettingData.setIsFirstRunGuide();
        Launcher launcher = startHome();
        LauncherPrefs.putInt("ui_desktop_search_bar_background", 5);
        launcher.sendBroadcast(new Intent("search_style_action"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, launcher.findViewById(R.id.search_content).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.search_no_bg_content).getVisibility());
        launcher.findViewById(R.id.search_no_bg_box).performClick();
        assertTrue(launcher.isAllAppsVisible());
        launcher.onBackPressed();
        assertFalse(launcher.isAllAppsVisible());
    }

    @Test
    public void tutorialShowsOnFirstStartPlaysAndIsNotShownAfterExit() {
        SettingData.setIsFirstRunWelcome(); // the terms and the welcome guide came first
        Launcher launcher = startHome();
        assertNotNull(launcher.mTeachView);
        assertTrue(Launcher.isShowTeachingView);

        // "Start" plays it: the long press that opens the overview, which then closes again
        launcher.findViewById(R.id.teaching_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AbstractFloatingView.getTopOpenView(launcher));
        assertEquals(launcher.getString(R.string.cing_hold_background_explain), tip(launcher));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(AbstractFloatingView.getTopOpenView(launcher));

        launcher.findViewById(R.id.teaching_exit).performClick();
        assertNull(launcher.mTeachView);
        assertFalse(Launcher.isShowTeachingView);
        assertNull(startHome().mTeachView);
    }

    @Test
    public void tutorialPlayedToItsEndLeavesTheSidebarToSlideInOnASwipe() {
        SettingData.setIsFirstRunWelcome();
        Launcher launcher = startHome();
        launcher.findViewById(R.id.teaching_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(launcher.mTeachView);

        View screen = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 200, 0));
        assertTrue(launcher.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void longPressOnTheDesktopShowsTheOptionsWhichOpenTheSettings() {
        SettingData.setIsFirstRunGuide();
        Launcher launcher = startHome();
        launcher.mWorkspace.performLongClick();
        AbstractFloatingView options = AbstractFloatingView.getTopOpenView(launcher);
        assertNotNull(options);

        optionLabelled(options, launcher.getString(R.string.settings_button_text)).performClick();
        assertEquals("com.gs8.launcher.setting.SettingsActivity", nextStartedClass(launcher));
        assertNull(AbstractFloatingView.getTopOpenView(launcher));
    }

    @Test
    public void theOptionsListTheWidgetsAndPutTheTogglesOnTheFirstFreeRowWhereTheyWork() {
        SettingData.setIsFirstRunGuide();
        Launcher launcher = startHome();
        launcher.addAppToDesktop(new AppInfo(new ComponentName("com.example.notes", "com.example.notes.Main"), "Notes", null), 3, 2);
        launcher.mWorkspace.performLongClick();
        optionLabelled(AbstractFloatingView.getTopOpenView(launcher), launcher.getString(R.string.widget_button_text)).performClick();
        AbstractFloatingView widgets = AbstractFloatingView.getTopOpenView(launcher);
        assertEquals(3, widgets.getChildCount());
        for (String label : new String[]{"Search", "Weather & Time", "Switches"}) {
            assertNotNull(((TextView) optionLabelled(widgets, label)).getCompoundDrawables()[0]);
        }

        optionLabelled(widgets, "Switches").performClick();
        assertNull(AbstractFloatingView.getTopOpenView(launcher));
        // the first row wide enough: the search bar, the weather widget and Notes take the first three
        try (Cursor c = launcher.getContentResolver().query(Favorites.CONTENT_URI, null, Favorites.APPWIDGET_PROVIDER
                + " = 'com.welrovan.s8.galaxys.launcher/com.gs8.launcher.switchwidget.SwitchWidget'", null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(Favorites.ITEM_TYPE_CUSTOM_APPWIDGET, c.getInt(c.getColumnIndexOrThrow(Favorites.ITEM_TYPE)));
            assertEquals("-100:0,3:4x1", c.getInt(c.getColumnIndexOrThrow(Favorites.CONTAINER)) + ":"
                    + c.getInt(c.getColumnIndexOrThrow(Favorites.CELLX)) + "," + c.getInt(c.getColumnIndexOrThrow(Favorites.CELLY)) + ":"
                    + c.getInt(c.getColumnIndexOrThrow(Favorites.SPANX)) + "x" + c.getInt(c.getColumnIndexOrThrow(Favorites.SPANY)));
        }
        WifiManager wifi = (WifiManager) launcher.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        ((ViewGroup) launcher.findViewById(R.id.switch_container)).getChildAt(0).performClick();
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void lockedDesktopAnswersALongPressWithTheLockDialog() {
        SettingData.setIsFirstRunGuide();
        LauncherPrefs.putBoolean("ui_desktop_lock_desktop", true);
        Launcher launcher = startHome();
        launcher.mWorkspace.performLongClick();
        assertNull(AbstractFloatingView.getTopOpenView(launcher));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        launcher.findViewById(R.id.search_content).performLongClick();
        assertEquals(dialog, ShadowAlertDialog.getLatestDialog());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SettingData.getDesktopLockDesktop());
        assertFalse(launcher.isAlreadyOpenLockDialog);
    }

    @Test
    public void desktopShowsTheItemsOfTheFavouritesRowsAndLaunchesAnApp() {
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        ContentValues app = new ContentValues();
        app.put(Favorites.CONTAINER, Favorites.CONTAINER_DESKTOP);
        app.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_APPLICATION);
        app.put(Favorites.TITLE, "Notes");
        app.put(Favorites.INTENT, new Intent(Intent.ACTION_MAIN).setComponent(notes).toUri(0));
        app.put(Favorites.CELLX, 1);
        app.put(Favorites.CELLY, 3);
        app.put(Favorites.SPANX, 1);
        app.put(Favorites.SPANY, 1);
        ContentValues unknown = new ContentValues(app);
        unknown.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_CUSTOM_APPWIDGET);
        unknown.put(Favorites.APPWIDGET_PROVIDER, "com.welrovan.s8.galaxys.launcher/com.gs8.launcher.widget.custom.ClockWidget");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Favorites.CONTENT_URI, app);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Favorites.CONTENT_URI, unknown);

        Launcher launcher = startHome();
        // the default search bar and weather widget, and the app; the unknown widget is left out
        assertEquals(3, launcher.mWorkspace.getChildCount());
        BubbleTextView icon = (BubbleTextView) launcher.mWorkspace.getChildAt(2);
        assertEquals("Notes", icon.getText().toString());

        icon.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(notes, started.getComponent());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static String tip(Launcher launcher) {
        return ((TextView) launcher.findViewById(R.id.teaching_tip)).getText().toString();
    }

    private static View optionLabelled(ViewGroup options, String label) {
        for (int i = 0; i < options.getChildCount(); i++) {
            View child = options.getChildAt(i);
            if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no option " + label);
    }
}
