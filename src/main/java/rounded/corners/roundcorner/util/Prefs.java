/*
 * Reads and writes the app's settings in the default SharedPreferences. Each method pairs one
 * fixed key with its default value.
 */
package rounded.corners.roundcorner.util;

import android.content.Context;
import android.preference.PreferenceManager;

import rounded.corners.roundcorner.R;

public final class Prefs {
    public static int getCornerColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_corner_color", -16777216);
    }

    public static String getCornerSelection(Context context) {
        // The default is four comma-terminated "true" entries, and callers must parse that format.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_corner_selected", "true,true,true,true,");
    }

    public static int getCornerRadius(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_corner_radius", 30);
    }

    public static int getStyleSelected(Context context) {
        // The stored value is a drawable resource id, which ImageAdapter compares against its
        // styles array. default_style is returned until a style has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_style_selected", R.drawable.default_style);
    }

    public static boolean isCornerEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_enable_corner", false);
    }

    public static boolean isGuardNeeded(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_need_guard", true);
    }

    public static boolean isNotificationShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_show_notification", true);
    }

    public static void setCornerEnabled(Context context, boolean enabled) {
        // commit() writes synchronously before returning, and its success flag is ignored.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_enable_corner", enabled).commit();
    }
}
