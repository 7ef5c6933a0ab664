package com.gs8.launcher.switchwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gs8.launcher.Launcher;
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

/** The switch widget on the desktop: each toggle shows its state and a tap moves it to the next. */
@RunWith(RobolectricTestRunner.class)
public class SwitchWidgetViewTest {
    // the order SwitchWidgetView lays them out
    private static final int WIFI = 0, SOUND = 1, BRIGHTNESS = 2, TILT = 3, GPS = 4, FLASH = 5, TIMEOUT = 6;
    private Application app;
    private ContentResolver settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = app.getContentResolver();
        ContentValues row = new ContentValues();
        row.put(Favorites.CONTAINER, Favorites.CONTAINER_DESKTOP);
        row.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_CUSTOM_APPWIDGET);
        row.put(Favorites.APPWIDGET_PROVIDER, app.getPackageName() + "/" + SwitchWidget.class.getName());
        row.put(Favorites.CELLX, 0);
        row.put(Favorites.CELLY, 2);
        row.put(Favorites.SPANX, 4);
        row.put(Favorites.SPANY, 1);
        settings.insert(Favorites.CONTENT_URI, row);
        SettingData.setIsFirstRunWelcome();
        SettingData.setIsFirstRunGuide();
    }

    private LinearLayout toggles() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        LinearLayout row = launcher.findViewById(R.id.switch_container);
        assertEquals(7, row.getChildCount());
        return row;
    }

    private static int iconOf(LinearLayout row, int index) {
        return shadowOf(((ImageView) row.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    /** The colour a toggle shows; never transparent. */
    private static int shown(LinearLayout row, int index) {
        int colour = ((GradientDrawable) ((ImageView) row.getChildAt(index)).getDrawable()).getColor().getDefaultColor();
        assertNotEquals(0, Color.alpha(colour));
        return colour;
    }

    @Test
    public void eachToggleMovesToItsNextState() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 128);
        Settings.System.putInt(settings, Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 0); // "never" on Android M+
        LinearLayout row = toggles();
        assertEquals(R.drawable.switch_wifi_off, iconOf(row, WIFI));
        assertEquals(R.drawable.switch_ringer_on_vibrate_off, iconOf(row, SOUND));
        assertEquals(R.drawable.switch_brightness_middle, iconOf(row, BRIGHTNESS));
        assertEquals(R.drawable.switch_auto_rotate_on, iconOf(row, TILT));
        assertEquals(R.drawable.switch_flash_light_state_off, iconOf(row, FLASH));
        assertEquals(R.drawable.switch_screentimeout_infinity, iconOf(row, TIMEOUT));
        int flashOff = shown(row, FLASH), never = shown(row, TIMEOUT);

        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).performClick();
        }
        assertTrue(wifi.isWifiEnabled());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(192, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, Settings.System.getInt(settings, Settings.System.ACCELEROMETER_ROTATION));
        Intent location = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, location.getAction());
        assertEquals(R.drawable.switch_flash_light_state_on, iconOf(row, FLASH));
        assertNotEquals(flashOff, shown(row, FLASH));
        assertEquals(10000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.switch_screentimeout_10s, iconOf(row, TIMEOUT));
        assertNotEquals(never, shown(row, TIMEOUT));

        // bright goes automatic, then low; ten minutes goes to "never", stored as 0
        row.getChildAt(BRIGHTNESS).performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE));
        row.getChildAt(BRIGHTNESS).performClick();
        assertEquals(64, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        row.getChildAt(TIMEOUT).performClick();
        assertEquals(0, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.switch_screentimeout_infinity, iconOf(row, TIMEOUT));
    }

    @Test
    public void theAlarmSliderSetsTheAlarmVolumeInTheUsersFont() {
        LauncherPrefs.putString("pref_theme_select_font", "SERIF;BOLD;system;null;null;");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        View slider = launcher.findViewById(R.id.switch_alarms_seekbar);
        assertEquals(Typeface.BOLD, ((TextView) slider.findViewById(R.id.title)).getTypeface().getStyle());

        SeekBar seekBar = slider.findViewById(R.id.seekbar);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), seekBar.getMax());
        seekBar.setProgress(2);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }
}
