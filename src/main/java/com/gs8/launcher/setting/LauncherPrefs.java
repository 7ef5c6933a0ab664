/*
 * Sets up MMKV key-value storage, moves the app's older SharedPreferences data into it once, and
 * then acts as a static read/write layer over the default MMKV store. init must run before any
 * getter or setter, because they all call MMKV.defaultMMKV(). init first starts MMKV, falling back
 * to a private directory and a custom native loader, then runs a series of blocks. Each block
 * opens an MMKV store and, if that store lacks its flag key, imports the matching
 * SharedPreferences file, records the flag and removes the old data. Every setter except putLong
 * also posts a PreferenceChangeMessage on the default EventBus so listeners learn of the change.
 */
package com.gs8.launcher.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gs8.launcher.util.FileUtil;
import com.welrovan.auto.wallpaper.sources.ChooseSourceFragment;
import com.welrovan.sidebar.torch.TorchActivity;
import com.libloader.core.NativeLibraryLoader;
import com.preferencelib.preferences.PreferenceChangeMessage;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

public final class LauncherPrefs {

    /**
     * Builds the XML path from the fixed package directory and the store name, so "cache" becomes
     * .../shared_prefs/cache.xml, and passes it to FileUtil.deleteFile. Only the file on disk is
     * targeted; any SharedPreferences object already obtained in this process is left as it is.
     */
    private static void deletePreferenceFile(String fileName) {
        String path = "/data/data/com.welrovan.s8.galaxys.launcher/shared_prefs/" + fileName + ".xml";
        FileUtil.deleteFile(path);
    }

    /**
     * Reads from the default MMKV store and returns defaultValue when the key is absent; MMKV must
     * already be initialised by init.
     */
    public static boolean getBooleanCustomDefault(String key, boolean defaultValue) {
        return MMKV.defaultMMKV().getBoolean(key, defaultValue);
    }

    /**
     * Same lookup as the boolean getter, returning defaultValue for a missing key.
     */
    public static int getIntCustomDefault(String key, int defaultValue) {
        return MMKV.defaultMMKV().getInt(key, defaultValue);
    }

    /**
     * Returns -1 when the key is missing, so callers cannot tell a stored -1 from an absent key.
     */
    public static long getLongCustomDefault(String key) {
        return MMKV.defaultMMKV().getLong(key, -1L);
    }

    /**
     * Returns defaultValue when the key is absent, so a null defaultValue yields null for missing
     * keys.
     */
    public static String getStringCustomDefault(String key, String defaultValue) {
        return MMKV.defaultMMKV().getString(key, defaultValue);
    }

    /**
     * Runs every block on each call, but each block checks its own flag key first, so migration
     * work happens once per store. Later calls only initialise MMKV again and perform the flag
     * lookups.
     */
    public static void init(final Context context) {

        try {
            try {
                // The first attempt uses MMKV's standard storage root and its own native library
                // loading.
                MMKV.initialize(context);
            } catch (Exception ignored) {
                // This fallback runs only when the standard setup throws an Exception. It keeps
                // data in an "mmkv" folder under the app's files directory and loads the native
                // library through NativeLibraryLoader. The anonymous loader captures context,
                // which is why the parameter is final.
                MMKV.initialize(context.getFilesDir().getAbsolutePath() + "/mmkv", new MMKV.LibLoader() {
                    @Override
                    public final void loadLibrary(String libraryName) {
                        NativeLibraryLoader.loadLibrary(context, libraryName);
                    }
                });
            }
        } catch (Throwable ignored) {
            // Any Throwable from either attempt, including Errors such as a failed native load,
            // goes back to the caller, so no migration block runs when MMKV cannot start.
            throw ignored;
        }

        // Each store is copied from SharedPreferences into MMKV once; "migrate_flag" marks it as done.
        {
            // The whole default SharedPreferences is imported into the default MMKV store under
            // the same key names, so the getters and setters here find those values.
            MMKV mmkv = MMKV.defaultMMKV();

            // The flag is checked before SharedPreferences is read, so later launches skip the
            // import and never overwrite values written since.
            if (!mmkv.contains("migrate_flag")) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                mmkv.importFromSharedPreferences(sharedPreferences);
                // Only the listed keys are removed here, and apply() writes asynchronously while
                // the MMKV import is already stored. Whatever stays in the default preferences is
                // wiped later by the migrate_2 block, after the wallpaper block has read from
                // them.
                sharedPreferences.edit()
                        .remove("ui_drawer_icon_scale")
                        .remove("ui_drawer_text_size")
                        .remove("ui_desktop_icon_scale")
                        .remove("ui_desktop_text_size")
                        .remove("ui_drawer_color")
                        .remove("key_primary_version")
                        .remove("key_update_version_install_time")
                        .remove("pref_badge_color")
                        .remove("pref_badge_size")
                        .remove("pref_eye_protection_color")
                        .remove("pref_drawer_icon_label_color")
                        .remove("pref_drawer_bg_color")
                        .remove("pref_drawer_grid_cloumn_size")
                        .remove("ui_dock_background_enable")
                        .remove("ui_dock_background_shape")
                        .remove("ui_dock_background_color")
                        .remove("ui_dock_background_alpha")

                        .remove("ui_desktop_search_bar_background")
                        .remove("ui_desktop_search_bar_logo")

                        .remove("key_already_rate")
                        .remove("sample_send_user")
                        .remove("pref_more_missed_call_count")
                        .remove("pref_more_missed_call_count_default")
                        .remove("pref_more_unread_sms_count")
                        .remove("pref_more_unread_sms_count_default")
                        .remove("pref_more_unread_gmail_count")
                        .remove("pref_first_request_permission")
                        .remove("pref_first_enable_permission")
                        .remove("pref_first_to_set_default")
                        .remove("pref_first_to_set_popular")
                        .remove("pref_desktop_transparent_notification_bar")
                        .remove("pref_desktop_dark_icons")
                        .remove("pref_app_lock_time_turns_off_is_need_lock")
                        .remove("pref_hide_apps_isshowing")
                        .remove("pref_hide_apps_system_wide")
                        .remove("pref_hide_apps_launcher_is_restart")
                        .remove("pref_eye_protection")
                        .remove("pref_protection_timing")
                        .remove("pref_show_allapp")

                        .remove("pref_add_allapp")
                        .remove("pref_dock_show_label")
                        .remove("pref_set_default_launcher")
                        .remove("pref_first_run_welcome")
                        .remove("pref_first_run_show_click_o_setting_cling")
                        .remove("pref_first_run_show_hold_background_cling")
                        .remove("pref_first_run_guide")

                        .remove("pref_is_quick_setting_showing")
                        .remove("pref_first_use_app_lock")
                        .remove("pref_first_run_show_click_tool_box_cling")
                        .remove("pref_first_run_show_long_click_icon_cling")
                        .remove("pref_desktop_hide_notification_bar")
                        .remove("ui_desktop_text_visible")
                        .remove("ui_drawer_text_visible")
                        .remove("ui_desktop_text_single_lines")
                        .remove("ui_drawer_text_single_lines")
                        .remove("ui_desktop_text_shadow")
                        .remove("ui_drawer_text_shadow")
                        .remove("ui_desktop_lock_desktop")

                        .remove("ui_desktop_persistent_search_bar")
                        .remove("ui_dock_navigation_bar_bg_enable")
                        .remove("ui_dock_background_enable")
                        .remove("pref_hotseat_search")
                        .remove("ui_dock_background_enable")
                        .remove("ui_drawer_style")
                        .remove("pref_more_missed_call_count_dock_default")
                        .remove("pref_more_unread_sms_count_dock_default")
                        .remove("pref_show_badge_app")
                        .remove("colorpickeropt.recent_colors")
                        .remove("pref_guesture_two_fingers_up")
                        .remove("ui_desktop_grid_layout")

                        .remove("pref_hide_apps")
                        .remove("pref_common_enable_private_folder_apps")
                        .remove("pref_common_change_unlock_pattern")
                        .remove("pref_app_lock_time")
                        .remove("pref_app_lock_selected_apps")
                        .remove("pref_app_lock_unlock_pattern")
                        .remove("pref_gesture_swipe_down")
                        .remove("pref_gesture_swipe_down_string")
                        .remove("pref_gesture_swipe_up")
                        .remove("pref_gesture_swipe_up_string")
                        .remove("pref_gesture_pinch_in")
                        .remove("pref_gesture_pinch_in_string")
                        .remove("pref_gesture_pinch_out")
                        .remove("pref_gesture_pinch_out_string")
                        .remove("pref_gesture_desktop_double_tap")
                        .remove("pref_gesture_desktop_double_tap_string")

                        .remove("pref_gesture_two_fingers_up")
                        .remove("pref_gesture_two_fingers_down")
                        .remove("pref_gesture_two_fingers_rotate_ccw")
                        .remove("pref_gesture_two_fingers_rotate_cw")
                        .remove("pref_gesture_two_fingers_up_string")
                        .remove("pref_gesture_two_fingers_down_string")
                        .remove("pref_gesture_two_fingers_rotate_ccw_string")
                        .remove("pref_gesture_two_fingers_rotate_cw_string")

                        .remove("pref_gesture_swipe_down_shortcut_intent")
                        .remove("pref_gesture_swipe_down_string_shortcut_intent")
                        .remove("pref_gesture_swipe_up_shortcut_intent")
                        .remove("pref_gesture_swipe_up_string_shortcut_intent")
                        .remove("pref_gesture_pinch_in_shortcut_intent")
                        .remove("pref_gesture_pinch_in_string_shortcut_intent")
                        .remove("pref_gesture_pinch_out_shortcut_intent")
                        .remove("pref_gesture_pinch_out_string_shortcut_intent")
                        .remove("pref_gesture_desktop_double_tap_shortcut_intent")
                        .remove("pref_gesture_desktop_double_tap_string_shortcut_intent")

                        .remove("pref_gesture_two_fingers_up_shortcut_intent")
                        .remove("pref_gesture_two_fingers_down_shortcut_intent")
                        .remove("pref_gesture_two_fingers_rotate_ccw_shortcut_intent")
                        .remove("pref_gesture_two_fingers_rotate_cw_shortcut_intent")
                        .remove("pref_gesture_two_fingers_up_string_shortcut_intent")
                        .remove("pref_gesture_two_fingers_down_string_shortcut_intent")
                        .remove("pref_gesture_two_fingers_rotate_ccw_string_shortcut_intent")
                        .remove("pref_gesture_two_fingers_rotate_cw_string_shortcut_intent")
                        .remove("pref_gesture_swipe_down_string")
                        .remove("pref_gesture_swipe_up_string")
                        .remove("pref_gesture_pinch_in_string")
                        .remove("pref_gesture_pinch_out_string")
                        .remove("pref_gesture_desktop_double_tap_string")
                        .remove("pref_gesture_two_fingers_up_string")
                        .remove("pref_gesture_two_fingers_down_string")
                        .remove("pref_gesture_two_fingers_rotate_ccw_string")
                        .remove("pref_gesture_two_fingers_rotate_cw_string")
                        .remove("pref_protection_start_time")
                        .remove("pref_protection_end_time")
                        .remove("pref_drawer_bg_color_style")
                        .remove("pref_common_select_application")
                        .remove("pref_common_set_hidden_apps_for_guest_mode")
                        .remove("pref_override_icon_shape")

                        .apply();

                // The flag is set only after the import and the removal. If the process dies
                // before this line, the whole block runs again on the next launch, and the import
                // writes the same keys again.
                mmkv.putBoolean("migrate_flag", true);
            }
        }

        {
            // Named stores follow one pattern: the MMKV ID equals the SharedPreferences file name,
            // so each file's data moves into its own MMKV store under the same name.
            MMKV mmkv = MMKV.mmkvWithID("widget_weather_preference");

            if (!mmkv.contains("migrate_flag")) {

                String name = "widget_weather_preference";
                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);

                // The flag is written before the old data is cleared. If the process stops between
                // the two, the old file stays on disk but is never imported again.
                mmkv.putBoolean("migrate_flag", true);

                // commit() clears synchronously, so the file is emptied before it is deleted and
                // no pending asynchronous write is left to recreate it.
                sharedPreferences.edit().clear().commit();
                deletePreferenceFile(name);

            }

        }
        {
            // Follows the same steps as the weather store, including the synchronous clear before
            // deletion.
            MMKV mmkv = MMKV.mmkvWithID("com.welrovan.s8.galaxys.launcher.lockScreen");

            if (!mmkv.contains("migrate_flag")) {

                String name = "com.welrovan.s8.galaxys.launcher.lockScreen";
                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);

                mmkv.putBoolean("migrate_flag", true);

                sharedPreferences.edit().clear().commit();
                deletePreferenceFile(name);

            }

        }

        {
            // Follows the same steps again: import, flag, synchronous clear, then file deletion.
            MMKV mmkv = MMKV.mmkvWithID("charging_mobi_offer_shareperence_name");

            if (!mmkv.contains("migrate_flag")) {

                String name = "charging_mobi_offer_shareperence_name";
                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);

                mmkv.putBoolean("migrate_flag", true);

                sharedPreferences.edit().clear().commit();
                deletePreferenceFile(name);

            }
        }

        {
            // From here on, most blocks import the data and delete the file without clearing the
            // SharedPreferences first.
            MMKV mmkv = MMKV.mmkvWithID("store_pref_file");
            if (!mmkv.contains("migrate_flag")) {
                String name = "store_pref_file";
                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);
                mmkv.putBoolean("migrate_flag", true);
                deletePreferenceFile(name);

            }

        }


        {
            // The import, flag and deletion run in this order, and the flag sits in the MMKV store
            // named after the file.
            MMKV mmkv = MMKV.mmkvWithID("pref_astatis");

            if (!mmkv.contains("migrate_flag")) {

                String name = "pref_astatis";

                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);
                mmkv.putBoolean("migrate_flag", true);
                deletePreferenceFile(name);

            }

        }


        {
            // Same one-to-one move for the battery store, with no extra keys.
            MMKV mmkv = MMKV.mmkvWithID("battery_pref");

            if (!mmkv.contains("migrate_flag")) {

                String name = "battery_pref";
                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);
                mmkv.putBoolean("migrate_flag", true);
                deletePreferenceFile(name);

            }

        }


        {
            // This store gathers the wallpaper file plus three settings that were kept in the
            // default preferences.
            MMKV mmkv = MMKV.mmkvWithID("wallpaper_preferences");

            if (!mmkv.contains("migrate_flag")) {

                String name = "wallpaper_preferences";

                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);

                // The three keys are read from the default preferences, with fallbacks false,
                // false and "Form online wallpaper" when they are absent. This must run before the
                // migrate_2 block empties those preferences, or only the fallbacks would be
                // copied.
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

                mmkv.putBoolean("seen_tutorial", defaultSharedPreferences.getBoolean("seen_tutorial", false))
                        .putBoolean("pref_change_wallpaper_every", defaultSharedPreferences.getBoolean("pref_change_wallpaper_every", false))
                        .putString("pref_change_wallpaper_form", defaultSharedPreferences.getString("pref_change_wallpaper_form", "Form online wallpaper"));

                // Drops the copied keys and the source key from the default preferences; the
                // source key is not copied into this store.
                defaultSharedPreferences.edit()
                        .remove(ChooseSourceFragment.sourcePrefKey)
                        .remove("seen_tutorial")
                        .remove("pref_change_wallpaper_every")
                        .remove("pref_change_wallpaper_form")
                        .apply();

                deletePreferenceFile(name);


                // Here the flag is written last, so an interrupted run repeats the block. The
                // three keys then read their fallbacks if the removal above had already been
                // saved.
                mmkv.putBoolean("migrate_flag", true);
            }

        }


        {
            // The gallery art store is moved one to one, with the flag written before the file is
            // deleted.
            MMKV mmkv = MMKV.mmkvWithID("muzeiartsource_GalleryArtSource");

            if (!mmkv.contains("migrate_flag")) {

                String name = "muzeiartsource_GalleryArtSource";

                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);
                mmkv.putBoolean("migrate_flag", true);
                deletePreferenceFile(name);

            }

        }

        {
            // The featured art store follows the same steps as the gallery art store.
            MMKV mmkv = MMKV.mmkvWithID("muzeiartsource_FeaturedArt");

            if (!mmkv.contains("migrate_flag")) {

                String name = "muzeiartsource_FeaturedArt";

                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);

                mmkv.putBoolean("migrate_flag", true);
                deletePreferenceFile(name);
            }

        }

        {
            // Moves the "cache" file into an MMKV store of the same name.
            MMKV mmkv = MMKV.mmkvWithID("cache");

            if (!mmkv.contains("migrate_flag")) {

                String name = "cache";

                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);

                mmkv.putBoolean("migrate_flag", true);
                deletePreferenceFile(name);
            }

        }

        {
            MMKV mmkv = MMKV.mmkvWithID("store_pref_file");

            if (!mmkv.contains("migrate_flag")) {

                String name = "store_pref_file";

                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);

                mmkv.putBoolean("migrate_flag", true);
                deletePreferenceFile(name);

            }

        }

        {
            // Merges four separate SharedPreferences files into a single MMKV store named
            // sidebar_pref.
            MMKV mmkv = MMKV.mmkvWithID("sidebar_pref");

            if (!mmkv.contains("migrate_flag")) {

                // Imports run in this order, so a key found in several sources ends with the value
                // from the last source that has it, and the torch preferences come last.
                mmkv.importFromSharedPreferences(context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE));

                mmkv.importFromSharedPreferences(context.getSharedPreferences("LoadNews", Context.MODE_PRIVATE));

                mmkv.importFromSharedPreferences(context.getSharedPreferences("SharedPreTools", Context.MODE_PRIVATE));

                mmkv.importFromSharedPreferences(context.getSharedPreferences(TorchActivity.prefsName, Context.MODE_PRIVATE));

                mmkv.putBoolean("migrate_flag", true);

                // Every source file is deleted only after the flag is stored, and none of them is
                // cleared first. The sidebar_pref name is also deleted as a file.
                deletePreferenceFile("sidebar_pref");
                deletePreferenceFile("SharedPreTools");
                deletePreferenceFile("LoadNews");
                deletePreferenceFile("cleanup_widget_pref");
                deletePreferenceFile(TorchActivity.prefsName);

            }

        }


        {
            // Moves the change_icon file into an MMKV store of the same name.
            MMKV mmkv = MMKV.mmkvWithID("change_icon");

            if (!mmkv.contains("migrate_flag")) {

                String name = "change_icon";
                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);
                mmkv.putBoolean("migrate_flag", true);
                deletePreferenceFile(name);
            }

        }


        {
            // Moves the folder preview icon file into an MMKV store of the same name.
            MMKV mmkv = MMKV.mmkvWithID("pref_folder_preview_icon");

            if (!mmkv.contains("migrate_flag")) {

                String name = "pref_folder_preview_icon";

                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);
                mmkv.putBoolean("migrate_flag", true);
                deletePreferenceFile(name);

            }

        }


        {
            // Moves the launcher extra file into an MMKV store of the same name.
            MMKV mmkv = MMKV.mmkvWithID("launcher_extra_pre_name");

            if (!mmkv.contains("migrate_flag")) {

                String name = "launcher_extra_pre_name";

                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);

                mmkv.putBoolean("migrate_flag", true);
                deletePreferenceFile(name);

            }

        }

        {
            // Moves the switch_order file into an MMKV store of the same name.
            MMKV mmkv = MMKV.mmkvWithID("switch_order");

            if (!mmkv.contains("migrate_flag")) {

                String name = "switch_order";

                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);

                mmkv.putBoolean("migrate_flag", true);
                deletePreferenceFile(name);

            }

        }

        {
            // This is the last per-store block. Any new store that reads the default preferences
            // has to come before the migrate_2 block below.
            MMKV mmkv = MMKV.mmkvWithID("charging_version_name");

            if (!mmkv.contains("migrate_flag")) {

                String name = "charging_version_name";

                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                mmkv.importFromSharedPreferences(sharedPreferences);

                mmkv.putBoolean("migrate_flag", true);
                deletePreferenceFile(name);

            }

        }

        // Last: clears the default preferences, from which the stores above copy some values.
        {
            // Uses its own flag, migrate_2_flag, so devices that already finished the first
            // migration still run this step once.
            MMKV mmkv = MMKV.defaultMMKV();
            if (!mmkv.contains("migrate_2_flag")) {
                // An Editor applies clear() before its other edits, whatever its place in the
                // chain. So every key in the default SharedPreferences is removed, not only the
                // listed ones. Those values reached the default MMKV store through the first
                // block's import; apply() then saves asynchronously.
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit()
                        .remove("battery_time")
                        .remove("battery_level")
                        .remove("battery_temperature")
                        .remove("battery_lifetime")
                        .remove("battery_max_lifetime")
                        .remove("battery_min_lifetime")
                        .remove("min_level_max_time")
                        .remove("min_level_min_time")
                        .remove("clean_app_size")
                        .remove("clean_time")
                        .remove("add_clean_lifetime")
                        .remove("advanced_time")
                        .remove("add_advanced_time")
                        .remove("cool_mode")
                        .remove("battery_cool_time")
                        .clear().apply();
                // The flag goes into the default MMKV store right away, even though the
                // SharedPreferences clear may still be pending.
                mmkv.putBoolean("migrate_2_flag", true);
            }
        }
    }

    /**
     * Stores the value in the default MMKV store, then posts a PreferenceChangeMessage holding the
     * key and value on the default EventBus. Because the write comes first, a subscriber that
     * reads the key back sees the new value.
     */
    public static void putBoolean(String key, boolean value) {
        MMKV.defaultMMKV().putBoolean(key, value);
        EventBus.getDefault().post(new PreferenceChangeMessage(key, value));
    }

    /**
     * Follows the same store-then-post order as putBoolean, with a float value in the message.
     */
    public static void putFloat(String key, float value) {
        MMKV.defaultMMKV().putFloat(key, value);
        EventBus.getDefault().post(new PreferenceChangeMessage(key, value));
    }

    /**
     * Follows the same store-then-post order as putBoolean, with an int value in the message.
     */
    public static void putInt(String key, int value) {
        MMKV.defaultMMKV().putInt(key, value);
        EventBus.getDefault().post(new PreferenceChangeMessage(key, value));
    }

    /**
     * Unlike the other setters, it posts no PreferenceChangeMessage, so EventBus subscribers are
     * not told when a long value changes.
     */
    public static void putLong(String key, long value) {
        MMKV.defaultMMKV().putLong(key, value);
    }

    /**
     * Follows the same store-then-post order, so a null value is written and posted as it is.
     */
    public static void putString(String key, String value) {
        MMKV.defaultMMKV().putString(key, value);
        EventBus.getDefault().post(new PreferenceChangeMessage(key, value));
    }

}
