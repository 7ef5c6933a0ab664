package com.gs8.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherPrefsTest {

    @Test
    public void theOldPreferencesMoveIntoMMKVOnceAndTheWallpaperStoreGetsItsValuesBeforeTheDefaultsAreCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // as an update from the version before MMKV finds them: the stores empty, the old files full
        MMKV.defaultMMKV().clear();
        MMKV.mmkvWithID("wallpaper_preferences").clear();
        MMKV.mmkvWithID("launcher_extra_pre_name").clear();
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);
        defaults.edit().putInt("pref_badge_size", 2).putBoolean("seen_tutorial", true).commit();
        SharedPreferences extra = context.getSharedPreferences("launcher_extra_pre_name", Context.MODE_PRIVATE);
        extra.edit().putInt("show_popup_ad_times_count", 3).commit();

        LauncherPrefs.init(context);
        assertEquals(2, LauncherPrefs.getIntCustomDefault("pref_badge_size", 1));
        assertEquals(3, MMKV.mmkvWithID("launcher_extra_pre_name").getInt("show_popup_ad_times_count", 0));
        assertTrue(MMKV.mmkvWithID("wallpaper_preferences").getBoolean("seen_tutorial", false));
        assertTrue(defaults.getAll().isEmpty());

        // done once: what the old files hold later stays there
        LauncherPrefs.putInt("pref_badge_size", 0);
        defaults.edit().putInt("pref_badge_size", 2).commit();
        extra.edit().putInt("show_popup_ad_times_count", 9).commit();
        LauncherPrefs.init(context);
        assertEquals(0, LauncherPrefs.getIntCustomDefault("pref_badge_size", 1));
        assertEquals(3, MMKV.mmkvWithID("launcher_extra_pre_name").getInt("show_popup_ad_times_count", 0));
    }
}
