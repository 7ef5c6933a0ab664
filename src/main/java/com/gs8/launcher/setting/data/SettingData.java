/*
 * Reads and writes the launcher's settings as key/value preferences, mostly through LauncherPrefs,
 * giving each read a default that applies when the key was never stored. Most methods are a plain
 * get or put of one key. A few do more: saving hidden apps or private-folder apps also calls into
 * LauncherModel to drop affected shortcuts and folders, and choosing a drawer style can also store
 * a label colour. Gesture settings are kept as strings, parsed into ints on read, and the paired
 * checks treat 0 as off. The class keeps no state of its own apart from one constant.
 */
package com.gs8.launcher.setting.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.gs8.launcher.Launcher;
import com.gs8.launcher.LauncherApplication;
import com.gs8.launcher.LauncherModel;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.util.Themes;
import com.welrovan.s8.galaxys.launcher.R;
import com.midelor.prefs.PrefsManager;

/**
 * Static accessors for the launcher's setting preferences.
 */
public final class SettingData {
    /**
     * Default for every branch of getGestureAppsPkg, so a gesture app key that was never stored
     * reads back as null.
     */
    private static final String DEFAULT_GESTURE_SWIPE_DOWN = null;

    /**
     * Returns the empty string when no private-folder app list has been saved.
     */
    public static String getCommonPrivateFolderApps() {
        return LauncherPrefs.getStringCustomDefault(
                "pref_common_enable_private_folder_apps", "");
    }
    public static void setCommonPrivateFolderApps(String apps) {
        LauncherPrefs.putString(
                "pref_common_enable_private_folder_apps", apps);
        // Runs after the new list is stored. setHideAppsPkg does the reverse and updates the model
        // before it stores.
        LauncherModel.removeFoldersByHideOrPfolderSave();
    }
    /**
     * Defaults to true until setIsFirstRunGuide stores false. No method here sets the flag back to
     * true.
     */
    public static boolean getIsFirstRunGuide() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_first_run_guide", true);
    }

    public static void setIsFirstRunGuide() {
        LauncherPrefs.putBoolean(
                "pref_first_run_guide", false);
    }

    /**
     * Same pattern as the guide flag: true until setIsFirstRunWelcome clears it.
     */
    public static boolean getIsFirstRunWelcome() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_first_run_welcome", true);
    }

    public static void setIsFirstRunWelcome() {
        LauncherPrefs.putBoolean(
                "pref_first_run_welcome", false);
    }

    /**
     * Reads the flag through LauncherPrefs with a default of false. The setter below writes the
     * same key string through PrefsManager instead.
     */
    public static boolean getIsAlreadyClickGo() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_already_click_go ", false);
    }

    public static void setIsAlreadyClickGo(Context context) {
        // Writes with PrefsManager.putBooleanNow under the default prefs name. This is one of two
        // setters in this class that bypass LauncherPrefs; setSettingBackTime is the other.
        PrefsManager.getInstance(context).putBooleanNow(
                PrefsManager.getDefaultPrefsName(context),
                "pref_already_click_go ", true);
    }

    /**
     * Always stores false whatever the current value. This class has no matching getter.
     */
    public static void setEyeProtection() {
        LauncherPrefs.putBoolean(
                "pref_eye_protection", false);
    }

    public static void setQuickSettingIsShowing(boolean value) {
        LauncherPrefs.putBoolean(
                "pref_is_quick_setting_showing", value);
    }

    public static void setPrefHideAppsIsSystemWide(boolean systemWide) {
        LauncherPrefs.putBoolean(
                "pref_hide_apps_system_wide", systemWide);
    }

    public static boolean getDesktopDarkerOverlayEnable() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_desktop_darker_overlay_enable", false);
    }

    /**
     * Falls back to 20 when nothing is stored. The enable flag above is a separate key with its
     * own default of false.
     */
    public static int getDesktopDarkerOverlay() {
        return LauncherPrefs.getIntCustomDefault(
                "pref_desktop_darker_overlay", 20);
    }

    public static void setDesktopDarkerOverlay(int value) {
        LauncherPrefs.putInt(
                "pref_desktop_darker_overlay", value);
    }

    public static void setDrawerCustomBgColor(int value) {
        LauncherPrefs.putInt(
                "pref_drawer_bg_color", value);
    }

    public static int getDrawerCustomBgColor() {
        // The custom colour defaults to opaque black. getDrawerBgColor also reads this key in its
        // last branch.
        return LauncherPrefs.getIntCustomDefault(
                "pref_drawer_bg_color", Color.BLACK);
    }

    /**
     * Turns the stored style name into an ARGB colour. An unset style counts as "Dark". Example:
     * "Light" gives 0xFFF2F2F2, and "Blur wallpaper" gives opaque black. Any other name falls
     * through to the stored custom colour.
     */
    public static int getDrawerBgColor() {
        String DrawerIconStyle = LauncherPrefs.getStringCustomDefault(
                "pref_drawer_bg_color_style", "Dark");
        if (TextUtils.equals(DrawerIconStyle, "Light")) {
            return 0xFFF2F2F2;
        } else if (TextUtils.equals(DrawerIconStyle, "Dark")) {
            // With a dark-mode colour available (anything but -1) the drawer is transparent.
            // Otherwise it gets 0x60000000, which is black at alpha 0x60, about 38% opacity.
            if (Themes.getDarkModeColor(2) != -1) {
                return Color.TRANSPARENT;
            } else {
                return 0x60000000;
            }
        } else if (TextUtils.equals(DrawerIconStyle, "Transparent")) {
            return Color.TRANSPARENT;
        } else if (TextUtils.equals(DrawerIconStyle, "Blur wallpaper")) {
            return Color.BLACK;
        } else {
            // Reached for any style outside the four named ones, including a custom value, so the
            // drawer uses pref_drawer_bg_color.
            return LauncherPrefs.getIntCustomDefault("pref_drawer_bg_color", Color.BLACK);
        }
    }

    public static void setDrawerBgColorStyle(String value) {
        // Chooses a label colour that contrasts with the style: black on "Light", white on "Dark"
        // or "Transparent".
        boolean isLightStyle = TextUtils.equals(value, "Light");
        int iconLabelColor = isLightStyle ? Color.BLACK : Color.WHITE;
        // Any other style, such as "Blur wallpaper", sets iconLabelColor to the marker 100. The
        // check below uses that marker to leave the stored label colour unchanged.
        if (!TextUtils.equals(value, "Light") &&
                !TextUtils.equals(value, "Dark") &&
                !TextUtils.equals(value, "Transparent"))
            iconLabelColor = 100;
        // Only the three named styles overwrite ui_drawer_color.
        if (iconLabelColor != 100) {
            LauncherPrefs.putInt("ui_drawer_color", iconLabelColor);
        }
        // The style string is stored in every case, even when the label colour is left alone.
        LauncherPrefs.putString(
                "pref_drawer_bg_color_style", value);
    }

    public static String getDrawerBgColorStyle() {
        return LauncherPrefs.getStringCustomDefault(
                "pref_drawer_bg_color_style", "Dark");
    }

    /**
     * App lock defaults to off until it is set.
     */
    public static boolean getAppNeedLock() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_app_lock_time_turns_off_is_need_lock", false);
    }

    public static void setAppNeedLock(boolean appNeedLock) {
        LauncherPrefs.putBoolean(
                "pref_app_lock_time_turns_off_is_need_lock", appNeedLock);
    }

    public static void setAppLockUnlockPattern(String mAppLockUnlockPattern) {
        LauncherPrefs.putString(
                "pref_app_lock_unlock_pattern", mAppLockUnlockPattern);
    }

    /**
     * Returns the empty string when no unlock pattern has been saved.
     */
    public static String getAppLockUnlockPattern() {
        return LauncherPrefs.getStringCustomDefault(
                "pref_app_lock_unlock_pattern", "");
    }

    public static void setSelectedApps(String mSelectedApps) {
        LauncherPrefs.putString(
                "pref_app_lock_selected_apps", mSelectedApps);
    }

    /**
     * Returns the empty string when no locked apps have been selected.
     */
    public static String getSelectedApps() {
        return LauncherPrefs.getStringCustomDefault(
                "pref_app_lock_selected_apps", "");
    }

    public static void setAppLockTime(String lockTime) {
        LauncherPrefs.putString(
                "pref_app_lock_time", lockTime);
    }

    /**
     * When unset, returns the fixed option string "pref_app_lock_time_exit_app", not an empty
     * value.
     */
    public static String getAppLockTime() {
        return LauncherPrefs.getStringCustomDefault(
                "pref_app_lock_time", "pref_app_lock_time_exit_app");
    }

    /**
     * True until setIsFirstUseAppLock stores false. Like the other first-use flags, it is never
     * set back to true here.
     */
    public static boolean getIsFirstUseAppLock() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_first_use_app_lock", true);
    }

    public static void setIsFirstUseAppLock() {
        LauncherPrefs.putBoolean(
                "pref_first_use_app_lock", false);
    }

    /**
     * Hiding is system-wide by default (true). Its setter appears earlier as
     * setPrefHideAppsIsSystemWide.
     */
    public static boolean getPrefHideAppsIsSystemWide() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_hide_apps_system_wide", true);
    }

    /**
     * Defaults to false.
     */
    public static boolean getDrawerHideAppsIsShowing() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_hide_apps_isshowing", false);
    }

    public static void setDrawerHideAppsIsShowing(boolean value) {
        LauncherPrefs.putBoolean(
                "pref_hide_apps_isshowing", value);
    }

    /**
     * Returns the empty string when no apps are hidden.
     */
    public static String getHideAppsPkg() {
        return LauncherPrefs.getStringCustomDefault("pref_hide_apps", "");
    }

    public static void setHideAppsPkg(Context context, String pkgNames) {
        // Asks the model to remove shortcuts and folders for the given package list first. The new
        // list is stored only after both calls return.
        LauncherModel.removeShortcutByHideSystemWide(context, pkgNames);
        LauncherModel.removeFoldersByHideOrPfolderSave();
        LauncherPrefs.putString("pref_hide_apps", pkgNames);
    }

    /**
     * Defaults to false.
     */
    public static boolean getPrefHideAppsIsRestart() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_hide_apps_launcher_is_restart", false);
    }

    public static void setPrefHideAppsIsRestart(boolean isRestart) {
        LauncherPrefs.putBoolean(
                "pref_hide_apps_launcher_is_restart", isRestart);
    }

    /**
     * Each gesture getter stores its action as a string and parses it with Integer.parseInt. A
     * stored value that is not a base-10 integer throws NumberFormatException. Pinch in defaults
     * to "0".
     */
    public static int getGesturePinchIn() {
        return Integer.parseInt(LauncherPrefs.getStringCustomDefault(
                "pref_gesture_pinch_in", "0"));
    }

    public static int getGesturePinchOut() {
        return Integer.parseInt(LauncherPrefs.getStringCustomDefault(
                "pref_gesture_pinch_out", "0"));
    }

    /**
     * Swipe up defaults to action 5, so getSwiperGestureOn is true on a fresh install.
     */
    public static int getGestureSwipeUp() {
        return Integer.parseInt(LauncherPrefs.getStringCustomDefault(
                "pref_gesture_swipe_up", "5"));
    }

    /**
     * Swipe down defaults to action 2.
     */
    public static int getGestureSwipeDown() {
        return Integer.parseInt(LauncherPrefs.getStringCustomDefault(
                "pref_gesture_swipe_down", "2"));
    }

    /**
     * Desktop double tap defaults to action 15.
     */
    public static int getGestureDesktopDoubleTap() {
        return Integer.parseInt(LauncherPrefs.getStringCustomDefault(
                "pref_gesture_desktop_double_tap", "15"));
    }

    /**
     * Two-finger up defaults to action 1, so getTwoFingersUpDownOn starts out true.
     */
    public static int getGestureTwoFingersUp() {
        return Integer.parseInt(LauncherPrefs.getStringCustomDefault(
                "pref_gesture_two_fingers_up", "1"));
    }

    /**
     * The remaining gesture getters all default to "0", which the checks below read as off.
     */
    public static int getGestureTwoFingersDown() {
        return Integer.parseInt(LauncherPrefs.getStringCustomDefault(
                "pref_gesture_two_fingers_down", "0"));
    }

    public static int getGestureTwoFingersRotateCCW() {
        return Integer.parseInt(LauncherPrefs.getStringCustomDefault(
                "pref_gesture_two_fingers_rotate_ccw", "0"));
    }

    public static int getGestureTwoFingersRotateCW() {
        return Integer.parseInt(LauncherPrefs.getStringCustomDefault(
                "pref_gesture_two_fingers_rotate_cw", "0"));
    }

    /**
     * Writes any key without checking it. For the gesture keys, the value must be numeric text, or
     * the parsing getters above will throw.
     */
    public static void setGestureAction(String pfKey, String action) {
        LauncherPrefs.putString(pfKey, action);
    }

    /**
     * True if either pinch direction has a non-zero action. With both defaults at 0 it is false
     * until one of them is set.
     */
    public static boolean getPinchGestureOn() {
        boolean pinchInStatus = getGesturePinchIn() != 0;
        boolean pinchOutStatue = getGesturePinchOut() != 0;
        return pinchInStatus || pinchOutStatue;
    }

    /**
     * Example with defaults: swipe down 2 and swipe up 5 are both non-zero, so the result is true.
     */
    public static boolean getSwiperGestureOn() {
        boolean swipeDownStatus = getGestureSwipeDown() != 0;
        boolean swipeUpStatue = getGestureSwipeUp() != 0;
        return swipeDownStatus || swipeUpStatue;
    }

    /**
     * Is on when either two-finger direction is non-zero. The up default of 1 makes it true from
     * the start.
     */
    public static boolean getTwoFingersUpDownOn() {
        boolean up = getGestureTwoFingersUp() != 0;
        boolean down = getGestureTwoFingersDown() != 0;
        return up || down;
    }

    /**
     * Both rotate defaults are 0, so this stays false until one rotate action is set.
     */
    public static boolean getTwoFingersRotateOn() {
        boolean ccw = getGestureTwoFingersRotateCCW() != 0;
        boolean cw = getGestureTwoFingersRotateCW() != 0;
        return ccw || cw;
    }

    /**
     * Only the nine listed *_string keys are written. Any other key is ignored without error. A
     * null pfKey throws because of the pfKey.equals calls.
     */
    public static void setGestureAppsPkg(String pkgName, String pfKey) {
        if (pfKey.equals("pref_gesture_swipe_down_string")) {
            LauncherPrefs.putString(
                    "pref_gesture_swipe_down_string", pkgName);
        } else if (pfKey.equals("pref_gesture_swipe_up_string")) {
            LauncherPrefs.putString(
                    "pref_gesture_swipe_up_string", pkgName);
        } else if (pfKey.equals("pref_gesture_pinch_in_string")) {
            LauncherPrefs.putString(
                    "pref_gesture_pinch_in_string", pkgName);
        } else if (pfKey.equals("pref_gesture_pinch_out_string")) {
            LauncherPrefs.putString(
                    "pref_gesture_pinch_out_string", pkgName);
        } else if (pfKey.equals("pref_gesture_desktop_double_tap_string")) {
            LauncherPrefs.putString(
                    "pref_gesture_desktop_double_tap_string", pkgName);
        } else if (pfKey.equals("pref_gesture_two_fingers_up_string")) {
            LauncherPrefs.putString(
                    "pref_gesture_two_fingers_up_string", pkgName);
        } else if (pfKey.equals("pref_gesture_two_fingers_down_string")) {
            LauncherPrefs.putString(
                    "pref_gesture_two_fingers_down_string", pkgName);
        } else if (pfKey.equals("pref_gesture_two_fingers_rotate_ccw_string")) {
            LauncherPrefs.putString(
                    "pref_gesture_two_fingers_rotate_ccw_string", pkgName);
        } else if (pfKey.equals("pref_gesture_two_fingers_rotate_cw_string")) {
            LauncherPrefs.putString(
                    "pref_gesture_two_fingers_rotate_cw_string", pkgName);
        }
    }

    /**
     * Reads the stored app for one of the nine gesture keys, defaulting to null. An unknown key
     * also returns null, so callers cannot tell it apart from an unset key.
     */
    public static String getGestureAppsPkg(String pfKey) {
        if (pfKey.equals("pref_gesture_swipe_down_string")) {
            return LauncherPrefs.getStringCustomDefault(
                    "pref_gesture_swipe_down_string", DEFAULT_GESTURE_SWIPE_DOWN);
        } else if (pfKey.equals("pref_gesture_swipe_up_string")) {
            return LauncherPrefs.getStringCustomDefault(
                    "pref_gesture_swipe_up_string", DEFAULT_GESTURE_SWIPE_DOWN);
        } else if (pfKey.equals("pref_gesture_pinch_in_string")) {
            return LauncherPrefs.getStringCustomDefault(
                    "pref_gesture_pinch_in_string", DEFAULT_GESTURE_SWIPE_DOWN);
        } else if (pfKey.equals("pref_gesture_pinch_out_string")) {
            return LauncherPrefs.getStringCustomDefault(
                    "pref_gesture_pinch_out_string", DEFAULT_GESTURE_SWIPE_DOWN);
        } else if (pfKey.equals("pref_gesture_desktop_double_tap_string")) {
            return LauncherPrefs.getStringCustomDefault(
                    "pref_gesture_desktop_double_tap_string", DEFAULT_GESTURE_SWIPE_DOWN);
        } else if (pfKey.equals("pref_gesture_two_fingers_up_string")) {
            return LauncherPrefs.getStringCustomDefault(
                    "pref_gesture_two_fingers_up_string", DEFAULT_GESTURE_SWIPE_DOWN);
        } else if (pfKey.equals("pref_gesture_two_fingers_down_string")) {
            return LauncherPrefs.getStringCustomDefault(
                    "pref_gesture_two_fingers_down_string", DEFAULT_GESTURE_SWIPE_DOWN);
        } else if (pfKey.equals("pref_gesture_two_fingers_rotate_ccw_string")) {
            return LauncherPrefs.getStringCustomDefault(
                    "pref_gesture_two_fingers_rotate_ccw_string", DEFAULT_GESTURE_SWIPE_DOWN);
        } else if (pfKey.equals("pref_gesture_two_fingers_rotate_cw_string")) {
            return LauncherPrefs.getStringCustomDefault(
                    "pref_gesture_two_fingers_rotate_cw_string", DEFAULT_GESTURE_SWIPE_DOWN);
        } else {
            return null;
        }
    }

    /**
     * Only the key is passed here, so the default comes from LauncherPrefs.getLongCustomDefault
     * itself.
     */
    public static long getPrefSearchWidgetId() {
        return LauncherPrefs.getLongCustomDefault(
                "pref_search_widget_id");
    }

    public static void setPrefSearchWidgetId(long id) {
        LauncherPrefs.putLong(
                "pref_search_widget_id", id);
    }

    /**
     * Same single-argument read as the search widget id, with the default left to LauncherPrefs.
     */
    public static long getPrefWeatherWidgetId() {
        return LauncherPrefs.getLongCustomDefault(
                "pref_weather_widget_id");
    }

    public static void setPrefWeatherWidgetId(long id) {
        LauncherPrefs.putLong(
                "pref_weather_widget_id", id);
    }

    /**
     * Returns the empty string when no pattern is stored.
     */
    public static String getCommonChangeUnlockPattern() {
        return LauncherPrefs.getStringCustomDefault(
                "pref_common_change_unlock_pattern", "");
    }

    public static void setCommonChangeUnlockPattern(String value) {
        LauncherPrefs.putString(
                "pref_common_change_unlock_pattern", value);
    }

    /**
     * This key uses the "ui_" prefix, unlike the "pref_" key read by getDesktopUnLockDesktop just
     * below.
     */
    public static boolean getDesktopLockDesktop() {
        return LauncherPrefs.getBooleanCustomDefault(
                "ui_desktop_lock_desktop", false);
    }

    public static boolean getDesktopUnLockDesktop() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_desktop_unlock_desktop", false);
    }

    public static boolean getDesktopHideNotificationBar() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_desktop_hide_notification_bar", false);
    }

    /**
     * The notification bar is transparent by default (true). The dark-icons flag below defaults to
     * false.
     */
    public static boolean getNotificationIsTransparent() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_desktop_transparent_notification_bar", true);
    }

    public static boolean getNotficationIconsIsDark() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_desktop_dark_icons", false);
    }

    /**
     * The key is built by adding "_shortcut_intent" to the id, so id "abc" reads
     * "abc_shortcut_intent". When unset, it returns the toUri(0) form of an Intent that targets
     * the Launcher activity.
     */
    public static String getShortcutIntent(Context context, String id) {
        return LauncherPrefs.getStringCustomDefault(
                id + "_shortcut_intent",
                new Intent(context, Launcher.class).toUri(0));
    }

    /**
     * Must use the same id string as getShortcutIntent for the stored value to be found.
     */
    public static void setShortcutIntent(String id, String flatAppIntent) {
        LauncherPrefs.putString(
                id + "_shortcut_intent", flatAppIntent);
    }

    /**
     * Wallpaper scrolling is on by default (true).
     */
    public static boolean getDesktopEnableWallpaperScrolling() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_wallpaper_scrolling", true);
    }

    /**
     * Defaults to false.
     */
    public static boolean getCommonLockHiddenApp() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_common_lock_hidden_app", false);
    }

    public static void setCommonSelectApplication(String value) {
        LauncherPrefs.putString(
                "pref_common_select_application", value);
    }

    public static void setCommonSetHiddenAppsForGuestMode(String value) {
        LauncherPrefs.putString(
                "pref_common_set_hidden_apps_for_guest_mode", value);
    }

    /**
     * Writes pref_show_allapp, the key read by isNoAllAppButton, which defaults to true.
     */
    public static void setNoAllAppButton(Boolean isShow) {
        LauncherPrefs.putBoolean(
                "pref_show_allapp", isShow);
    }

    /* Retrieves whether the all apps button should be shown.
     * @return A boolean that reflects
     * whether the all apps button should be shown.
     */
    public static Boolean isNoAllAppButton() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_show_allapp", true);
    }

    /**
     * Uses its own key, pref_add_allapp, separate from pref_show_allapp, and also defaults to
     * true.
     */
    public static Boolean getShowAllAppButtonSetting() {
        return LauncherPrefs.getBooleanCustomDefault(
                "pref_add_allapp", true);
    }

    public static void setShowAllAppButtonSetting(Boolean isShow) {
        LauncherPrefs.putBoolean(
                "pref_add_allapp", isShow);
    }

    public static Boolean getShowDockAppLabel() {

        // The default is read from the show_app_name boolean resource through the application
        // context on each call, so it can differ by resource configuration.
        return LauncherPrefs.getBooleanCustomDefault("pref_dock_show_label",
                LauncherApplication.getContext().getResources().getBoolean(R.bool.show_app_name));
    }

    public static void setShowDockAppLabel(Boolean show) {
        LauncherPrefs.putBoolean("pref_dock_show_label", show);
    }

    public static String getFolderStyle(Context context) {
        // When unset, falls back to the folder_default_style string resource of the given context.
        return LauncherPrefs.getStringCustomDefault("ui_folder_style"
                , context.getResources().getString(R.string.folder_default_style));
    }

    public static int getSettingBackTime() {

        // Defaults to 0. The value is read through LauncherPrefs, but setSettingBackTime writes it
        // with PrefsManager.
        return LauncherPrefs.getIntCustomDefault("pref_setting_back_time", 0);
    }

    public static void setSettingBackTime(Context context, int time) {
        // Writes at once with putIntNow under the default prefs name, matching the pattern of
        // setIsAlreadyClickGo.
        PrefsManager.getInstance(context).putIntNow(PrefsManager.getDefaultPrefsName(context), "pref_setting_back_time", time);
    }

    public static String getThemeSelectFont() {
        // When no font has been chosen, returns the fixed semicolon-separated default string
        // exactly as written, without parsing it.
        return LauncherPrefs.getStringCustomDefault("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
    }
}
