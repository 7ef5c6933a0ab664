package com.welrovan.sidebar.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

public final class DisplayUtils {

    public static boolean isAutoBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    // The screen brightness setting as a percentage of the maximum (255).
    public static int getBrightnessPercent(Context context) {
        int brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        return brightness * 100 / 255;
    }

    // With manual brightness the window keeps the level it had: it must take up the new setting.
    public static boolean needsRefresh(Activity activity) {
        return !isAutoBrightness(activity);
    }

    public static void refresh(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = getBrightnessPercent(activity) / 100f;
        activity.getWindow().setAttributes(lp);
    }
}
