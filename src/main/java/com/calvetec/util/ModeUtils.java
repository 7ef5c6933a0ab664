package com.calvetec.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.calvetec.battery.R;
import com.calvetec.model.Mode;
import com.calvetec.model.ModeSettings;
import com.calvetec.model.ModeSettings.BrightnessLevel;
import com.calvetec.model.ModeSettings.ModeCategory;
import com.calvetec.prefs.ModePrefs;
import com.tencent.mmkv.MMKV;

// The battery modes: the presets, the custom mode kept in "battery_pref", and applying one to the device.
public final class ModeUtils {
    public static final int CUSTOM_MODE_ID = -1004;

    private ModeUtils() {
    }

    private static Mode build(Context context, int id, String name, ModeSettings settings) {
        String description = context.getString(R.string.mode_description,
                settings.getBrightness().getLabel(context), settings.getCategory().getLabel(context));
        return new Mode(id, name, description, R.drawable.l, settings);
    }

    public static Mode buildFirstPresetMode(Context context) {
        return build(context, -1001, context.getString(R.string.mode_saver),
                new ModeSettings(BrightnessLevel.LEVEL_10, ModeCategory.SECONDS_15, false, false, false, false, false));
    }

    public static Mode buildSecondPresetMode(Context context) {
        return build(context, -1002, context.getString(R.string.mode_balanced),
                new ModeSettings(BrightnessLevel.LEVEL_30, ModeCategory.SECONDS_30, true, false, true, false, false));
    }

    public static Mode buildThirdPresetMode(Context context) {
        return build(context, -1003, context.getString(R.string.mode_normal),
                new ModeSettings(BrightnessLevel.AUTO, ModeCategory.MINUTE_1, true, true, true, true, true));
    }

    public static Mode buildCustomMode(Context context, boolean isAuto) {
        MMKV mmkv = MMKV.mmkvWithID("battery_pref");
        BrightnessLevel brightness = isAuto ? BrightnessLevel.AUTO
                : BrightnessLevel.valueOf(mmkv.getString(ModePrefs.CUSTOM_BRIGHTNESS, BrightnessLevel.LEVEL_50.name()));
        ModeSettings settings = new ModeSettings(brightness,
                ModeCategory.valueOf(mmkv.getString(ModePrefs.CUSTOM_TIMEOUT, ModeCategory.SECONDS_30.name())),
                mmkv.getBoolean(ModePrefs.CUSTOM_OPTION + 1, true), mmkv.getBoolean(ModePrefs.CUSTOM_OPTION + 2, false),
                mmkv.getBoolean(ModePrefs.CUSTOM_OPTION + 3, true), mmkv.getBoolean(ModePrefs.CUSTOM_OPTION + 4, false),
                mmkv.getBoolean(ModePrefs.CUSTOM_OPTION + 5, false));
        return build(context, CUSTOM_MODE_ID,
                mmkv.getString("custom_mode_name", context.getString(R.string.mode_custom)), settings);
    }

    public static void saveSettings(ModeSettings settings, MMKV mmkv) {
        mmkv.putBoolean(ModePrefs.CUSTOM_BRIGHTNESS_AUTO, settings.getBrightness() == BrightnessLevel.AUTO);
        mmkv.putString(ModePrefs.CUSTOM_BRIGHTNESS, settings.getBrightness().name());
        mmkv.putString(ModePrefs.CUSTOM_TIMEOUT, settings.getCategory().name());
        mmkv.putBoolean(ModePrefs.CUSTOM_OPTION + 1, settings.isFirstOptionEnabled());
        mmkv.putBoolean(ModePrefs.CUSTOM_OPTION + 2, settings.isSecondOptionEnabled());
        mmkv.putBoolean(ModePrefs.CUSTOM_OPTION + 3, settings.isThirdOptionEnabled());
        mmkv.putBoolean(ModePrefs.CUSTOM_OPTION + 4, settings.isFourthOptionEnabled());
        mmkv.putBoolean(ModePrefs.CUSTOM_OPTION + 5, settings.isFifthOptionEnabled());
    }

    // Switches Wi-Fi, Bluetooth and sync, then writes brightness, timeout, rotation and touch vibration
    // to the system settings, or asks for the right to write them.
    public static void applySettings(Activity activity, ModeSettings settings) {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            if (wifi != null && wifi.isWifiEnabled() != settings.isFirstOptionEnabled()) {
                wifi.setWifiEnabled(settings.isFirstOptionEnabled());
            }
            BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
            if (bluetooth != null && bluetooth.isEnabled() != settings.isSecondOptionEnabled()) {
                if (settings.isSecondOptionEnabled()) {
                    bluetooth.enable();
                } else {
                    bluetooth.disable();
                }
            }
            ContentResolver.setMasterSyncAutomatically(settings.isThirdOptionEnabled());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        if (settings.getBrightness() == BrightnessLevel.AUTO) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                    settings.getBrightness().getPercent() * 255 / 100);
        }
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, settings.getCategory().getMillis());
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, settings.isFourthOptionEnabled() ? 1 : 0);
        Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, settings.isFifthOptionEnabled() ? 1 : 0);
    }
}
