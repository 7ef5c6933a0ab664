package com.gs8.launcher.welcomeguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.gs8.launcher.LauncherSettings.Favorites;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.SettingsProvider;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.widget.custom.SearchWidget;
import com.gs8.launcher.widget.custom.WeatherWidget;
import com.tencent.mmkv.MMKV;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Collections;

/** The welcome guide: welcome, theme, drawer style, icon size, apply. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingActivityTest {

    @After
    public void tearDown() {
        ShadowProcess.clearKilledProcesses();
    }

    private static QuickSettingActivity start() {
        QuickSettingActivity guide = Robolectric.buildActivity(QuickSettingActivity.class).setup().get();
        assertFalse(SettingData.getIsFirstRunWelcome());
        assertEquals(guide.getString(R.string.skip), ((Button) guide.findViewById(R.id.left_btn)).getText().toString());
        return guide;
    }

    private static void click(Activity guide, int id) {
        guide.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The page shown now, by the tag the guide gives its fragment.
    private static String page(QuickSettingActivity guide) {
        return guide.getSupportFragmentManager().findFragmentById(R.id.quick_setting_content).getTag();
    }

    private static String providerOf(long id) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor c = resolver.query(Favorites.CONTENT_URI, new String[]{Favorites.APPWIDGET_PROVIDER, Favorites.CELLY},
                Favorites._ID + " = " + id, null, null)) {
            return c.moveToFirst() ? c.getString(0) + "@" + c.getInt(1) : null;
        }
    }

    private static int rowCount() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Favorites.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void theChoicesLandInThePrefsAndTheWidgetRowsInTheFavourites() {
        assertEquals(2, rowCount()); // the default desktop: the search bar and the weather widget
        long oldSearch = SettingData.getPrefSearchWidgetId();
        QuickSettingActivity guide = start();

        click(guide, R.id.right_btn);
        assertEquals("theme_fragment", page(guide));
        click(guide, R.id.right_select);
        assertEquals("com.oro.launcher.o.s8_no_unity", MMKV.defaultMMKV().getString("pref_theme_package_name", null));

        click(guide, R.id.right_btn);
        assertEquals("drawer_style_fragment", page(guide));
        click(guide, R.id.rb_normal);
        assertEquals("horizontal", SettingsProvider.getString(guide, "ui_drawer_style", R.string.default_drawer_style_orientation));

        click(guide, R.id.right_btn);
        assertEquals("icon_size_fragment", page(guide));
        click(guide, R.id.rb_large);
        assertEquals(1.0f, SettingsProvider.getFloatCustomDefault("ui_desktop_icon_scale", 0.9f), 0f);
        assertEquals(1.0f, SettingsProvider.getFloatCustomDefault("ui_drawer_icon_scale", 0.9f), 0f);

        click(guide, R.id.right_btn);
        assertEquals("apply_fragment", page(guide));
        assertEquals(guide.getString(R.string.apply), ((Button) guide.findViewById(R.id.right_btn)).getText().toString());
        click(guide, R.id.below_radio); // set the default home later
        click(guide, R.id.right_btn);

        // the search bar (not in the dock) on the first row, the weather widget under it: new rows
        assertEquals(guide.getPackageName() + "/" + SearchWidget.class.getName() + "@0",
                providerOf(SettingData.getPrefSearchWidgetId()));
        assertEquals(guide.getPackageName() + "/" + WeatherWidget.class.getName() + "@1",
                providerOf(SettingData.getPrefWeatherWidgetId()));
        assertTrue(SettingData.getPrefSearchWidgetId() != oldSearch);
        assertEquals(2, rowCount());
        // the launcher restarts with the new settings
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    // Another launcher is the default home for now.
    private static void anotherHome() {
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.android.launcher3";
        other.activityInfo.name = "com.android.launcher3.Launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setResolveInfosForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), Collections.singletonList(other));
    }

    @Test
    public void applyingOffersToMakeTheLauncherTheDefaultHome() {
        anotherHome();
        QuickSettingActivity guide = start();
        for (int i = 0; i < 4; i++) {
            click(guide, R.id.right_btn);
        }
        assertEquals("apply_fragment", page(guide));
        click(guide, R.id.right_btn); // "set as default now" is the choice already made

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(guide).getNextStartedActivity();
        assertNotNull(chooser);
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void dismissingTheOfferStillAsksForTheHomeAndRestarts() {
        anotherHome();
        QuickSettingActivity guide = start();
        for (int i = 0; i < 5; i++) {
            click(guide, R.id.right_btn);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(guide).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void skipClosesTheGuideWithTheSearchBarOnTheDesktop() {
        QuickSettingActivity guide = start();
        click(guide, R.id.left_btn);
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        assertEquals(1, LauncherPrefs.getIntCustomDefault("ui_desktop_search_bar_background", 0));
        assertFalse(LauncherPrefs.getBooleanCustomDefault("ui_dock_background_enable", true));
    }
}
