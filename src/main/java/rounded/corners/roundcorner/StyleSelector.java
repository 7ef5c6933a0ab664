package rounded.corners.roundcorner;

import android.content.Context;
import android.preference.PreferenceManager;

/** Chooses the drawable the screen corners are drawn with; Prefs.getStyleSelected reads it back. */
public final class StyleSelector {
    private static StyleSelector sInstance;
    private final Context mContext;

    private StyleSelector(Context context) {
        mContext = context;
    }

    public static synchronized StyleSelector getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StyleSelector(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setStyle(int style) {
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt("pref_style_selected", style).commit();
    }
}
