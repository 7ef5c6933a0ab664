package com.gs8.launcher.setting.fragment;

import static com.gs8.launcher.setting.fragment.SettingsPagesTest.nextStarted;
import static com.gs8.launcher.setting.fragment.SettingsPagesTest.openPage;
import static com.gs8.launcher.setting.fragment.SettingsPagesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.preference.Preference;

import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.util.Themes;
import com.welrovan.theme.IconThemeLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemePreFragmentTest {

    @Test
    public void theIconEntriesOpenTheStoreTheShapeSetsTheIconThemeAndColourModeStaysWithPrime() {
        ThemePreFragment theme = openPage(ThemePreFragment.class);
        tap(theme, "pref_icon_packs");
        assertEquals("com.welrovan.theme.store.KKStoreTabHostActivity", nextStarted());

        Preference shape = theme.findPreference("pref_override_icon_shape");
        shape.getOnPreferenceChangeListener().onPreferenceChange(shape, "Circle");
        assertEquals("com.oro.launcher.o.round", IconThemeLoader.getDefaultThemePackage(theme.getActivity()));

        tap(theme, "pref_enable_color_mode");
        assertEquals("com.gs8.ad.billing.PrimeActivity", nextStarted());
        assertFalse(LauncherPrefs.getBooleanCustomDefault("pref_enable_color_mode", false));
        assertEquals(-1, Themes.getDarkModeColor(2));
        assertNotNull(theme.findPreference("pref_side_screen_main_color"));
    }
}
