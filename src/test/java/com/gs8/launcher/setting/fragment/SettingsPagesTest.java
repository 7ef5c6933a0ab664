package com.gs8.launcher.setting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import com.gs8.launcher.setting.SettingsActivity;
import com.gs8.launcher.setting.SettingsProvider;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.setting.pref.CheckBoxPreference;
import com.welrovan.s8.galaxys.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    /**
     * The settings with one page opened as a header opens it. The headers themselves
     * (LauncherSettingFragment) are left out: they wait for the sidebar and the app lock.
     */
    static SettingsActivity settings;

    static <T extends SettingPreFragment> T openPage(Class<T> page) {
        settings = Robolectric.buildActivity(SettingsActivity.class).create(new Bundle()).start().resume().visible().get();
        Preference header = new Preference(settings);
        header.setFragment(page.getName());
        assertTrue(settings.onPreferenceStartFragment(null, header));
        settings.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return page.cast(settings.getFragmentManager().findFragmentById(R.id.fragment_container));
    }

    // Taps the preference's row in the page's list, as the user does.
    static void tap(SettingPreFragment page, String key) {
        ListView list = page.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    static String nextStarted() {
        Intent started = shadowOf(settings).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void aHeaderOpensItsPageUnderItsTitleAndTheDesktopLockSwitchLocksTheDesktop() {
        DesktopPreFragment desktop = openPage(DesktopPreFragment.class);
        assertEquals(settings.getString(R.string.pref_desktop), ((Toolbar) settings.findViewById(R.id.toolbar)).getTitle());

        assertFalse(SettingData.getDesktopLockDesktop());
        tap(desktop, "ui_desktop_lock_desktop");
        assertTrue(SettingData.getDesktopLockDesktop());
        tap(desktop, "ui_desktop_lock_desktop");
        assertFalse(SettingData.getDesktopLockDesktop());

        tap(desktop, "pref_search_bar_style");
        assertEquals("com.gs8.launcher.setting.SearchStyleActivity", nextStarted());
        tap(desktop, "pref_desktop_icon_layout");
        Intent iconLayout = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.gs8.launcher.setting.IconLayoutActivity", iconLayout.getComponent().getClassName());
        assertEquals("desktop", iconLayout.getStringExtra("AppearanceType"));
    }

    @Test
    public void theDarkerOverlaySwitchAsksForTheOpacityAndTellsTheDesktop() {
        DesktopPreFragment desktop = openPage(DesktopPreFragment.class);
        tap(desktop, "pref_desktop_darker_overlay_enable");
        assertTrue(SettingData.getDesktopDarkerOverlayEnable());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar opacity = dialog.findViewById(R.id.darker_overlay_opacity_seekbar);
        assertEquals(20, opacity.getProgress());
        opacity.setProgress(45);
        shadowOf(opacity).getOnSeekBarChangeListener().onStopTrackingTouch(opacity);
        assertEquals(45, SettingData.getDesktopDarkerOverlay());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("action_change_desktop_darker_overlay_opacity",
                shadowOf(settings.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void theDrawerGridPickerStoresRowsAndColumnsAndShrinksTheIconsOfADenseGrid() {
        DrawerPreFragment drawer = openPage(DrawerPreFragment.class);
        tap(drawer, "ui_drawer_portrait_grid");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker1)).setValue(6);
        ((NumberPicker) dialog.findViewById(R.id.picker2)).setValue(4);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(6, SettingsProvider.getIntCustomDefault("pref_drawer_grid_row_size", 5));
        assertEquals(4, SettingsProvider.getDrawerGridColumn(settings));
        assertEquals("6 x 4", drawer.findPreference("ui_drawer_portrait_grid").getSummary().toString());
        assertEquals(0.9f, SettingsProvider.getFloatCustomDefault("ui_drawer_icon_scale", 0.9f), 0f);

        tap(drawer, "ui_drawer_portrait_grid");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker1)).setValue(12);
        ((NumberPicker) dialog.findViewById(R.id.picker2)).setValue(12);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(SettingsProvider.getFloatCustomDefault("ui_drawer_icon_scale", 0.9f) < 0.9f);
    }

    @Test
    public void theDrawerBackgroundStyleSetsTheLabelColourAndTheRecentSectionStaysWithPrime() {
        DrawerPreFragment drawer = openPage(DrawerPreFragment.class);
        drawer.findPreference("pref_drawer_bg_color_style").getOnPreferenceChangeListener()
                .onPreferenceChange(drawer.findPreference("pref_drawer_bg_color_style"), "Light");
        assertEquals(settings.getColor(R.color.allapps_icon_text_dark_color),
                SettingsProvider.getIntCustomDefault("ui_drawer_color", 0));

        // without Prime the switch opens the Prime screen and stays as it was
        boolean recent = ((CheckBoxPreference) drawer.findPreference("pref_enable_recent_apps_section")).isChecked();
        tap(drawer, "pref_enable_recent_apps_section");
        assertEquals("com.gs8.ad.billing.PrimeActivity", nextStarted());
        assertEquals(recent, ((CheckBoxPreference) drawer.findPreference("pref_enable_recent_apps_section")).isChecked());
        assertEquals(recent, SettingsProvider.getBooleanCustomDefault("pref_enable_recent_apps_section", !recent));
    }

    @Test
    public void theDockPageOpensTheBackgroundScreenAndItsLabelSwitchHidesTheDockLabels() {
        DockPreFragment dock = openPage(DockPreFragment.class);
        tap(dock, "pref_dock_bg");
        assertEquals("com.gs8.launcher.setting.dock.DockBgSettingActivity", nextStarted());

        assertTrue(SettingData.getShowDockAppLabel());
        tap(dock, "pref_show_app_name");
        assertFalse(SettingData.getShowDockAppLabel());
    }

    @Test
    public void aGestureOpensItsChooserAndShowsTheChosenAppWhilePrimeGesturesOpenPrime() {
        GesturePreFragment gestures = openPage(GesturePreFragment.class);
        String[] actions = settings.getResources().getStringArray(R.array.pref_gesture_action_entries);
        assertEquals(actions[2], gestures.findPreference("pref_gesture_swipe_down").getSummary());

        tap(gestures, "pref_gesture_swipe_down");
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.gs8.launcher.gesture.AppChooserActivity", chooser.getComponent().getClassName());
        assertEquals("pref_gesture_swipe_down", chooser.getStringExtra("gesture_key"));

        // what the chooser keeps for "launch an app"
        SettingData.setGestureAction("pref_gesture_swipe_down", "7");
        SettingData.setGestureAppsPkg("com.example.notes;com.example.notes.Main;Notes", "pref_gesture_swipe_down_string");
        gestures.onResume();
        assertEquals("Notes", gestures.findPreference("pref_gesture_swipe_down").getSummary());

        tap(gestures, "pref_gesture_pinch_in");
        assertEquals("com.gs8.ad.billing.PrimeActivity", nextStarted());
        assertEquals(0, SettingData.getGesturePinchIn());
    }

    @Test
    public void aboutOpensTheHelpPagesAndRatingOpensTheStorePage() {
        AboutPreFragment about = openPage(AboutPreFragment.class);
        ListView list = about.getView().findViewById(android.R.id.list);
        list.performItemClick(null, 2, 2);
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.gs8.launcher.setting.HelpActivity", privacy.getComponent().getClassName());
        assertEquals(205, privacy.getIntExtra("switch_webview_select", 0));

        tap(about, "pref_rate_us");
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + settings.getPackageName(), store.getDataString());
    }
}
