/*
 * Shows and changes the system screen brightness as one of four states: low, middle, high or
 * automatic. getStat reads the brightness mode and level from Settings.System and sorts them into
 * a state. onTap moves to the next state and setStat writes the mode and level back, then sends a
 * change notice. The observer registered in onCreate picks up every brightness or mode change,
 * including this class's own writes, and swaps the icon through onStatChange. onCreate must run
 * before any state change, because it sets the image view that onStatChange draws into.
 */
package com.gs8.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.gs8.launcher.switchwidget.SwitchTemplate;
import com.gs8.launcher.switchwidget.util.SwitchWidgetUtil;
import com.welrovan.s8.galaxys.launcher.R;

public final class BrightnessSwitch extends SwitchTemplate {
    private final int BRIGHTNESS_OFF = 0;
    private final int BRIGHTNESS_MID = 1;
    private final int BRIGHTNESS_ON = 2;
    private final int BRIGHTNESS_AUTO = 3;
    /**
     * Built in the constructor with a Handler on the constructing thread's looper, so onChange
     * runs on that thread. It is registered twice in onCreate and removed in onDestroy.
     */
    private ContentObserver moonObserver;
    private ImageView img;
    private int[] icons = {
            R.drawable.switch_brightness_low,
            R.drawable.switch_brightness_middle,
            R.drawable.switch_brightness_high,
            R.drawable.switch_brightness_auto
    };

    public BrightnessSwitch(Activity activity) {
        super(activity);
        moonObserver = new ContentObserver(new Handler()) {

            @Override
            public void onChange(boolean selfChange) {
                // newStat is the current state. oldStat is the state before it in the tap cycle:
                // OFF comes after AUTO (3), MID after OFF (0), ON after MID (1) and AUTO after ON
                // (2).
                switch (getStat()) {
                    case BRIGHTNESS_OFF:
                        onStatChange(3, BRIGHTNESS_OFF);
                        break;
                    case BRIGHTNESS_MID:
                        onStatChange(0, BRIGHTNESS_MID);
                        break;
                    case BRIGHTNESS_ON:
                        onStatChange(1, BRIGHTNESS_ON);
                        break;
                    case BRIGHTNESS_AUTO:
                        onStatChange(2, BRIGHTNESS_AUTO);
                        break;
                }
            }
        };
        name = activity.getResources().getString(R.string.switch_brightnessswitch);
    }

    @Override
    public int getStat() {
        int brightnessState = 0;
        try {
            // In automatic mode the level is replaced by -1, so the `<= 0` branch below maps it to
            // AUTO. A manual level of 0 also lands there.
            if (Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                brightnessState = -1;
            } else {
                brightnessState = Settings.System.getInt(
                        getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            }
            // Manual levels are sorted into bands. For example, 64 (written for OFF) gives OFF,
            // 100 or 128 gives MID, and 192 gives ON.
            if (brightnessState <= 0) {
                return BRIGHTNESS_AUTO;
            } else if (brightnessState <= 96) {
                return BRIGHTNESS_OFF;
            } else if (brightnessState <= 160) {
                return BRIGHTNESS_MID;
            } else if (brightnessState > 160) {
                return BRIGHTNESS_ON;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when a setting is missing and SettingNotFoundException was caught. The
        // state then comes from the base class.
        return super.getStat();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setStat(int stat) {
        // Without write permission, nothing is written to Settings, but super.setStat below still
        // runs.
        if (SwitchWidgetUtil.checkWritePermission(getContext())) {
            // Written as the level only when stat is none of the four known states. AUTO does not
            // write a level at all.
            int screenBrightness = 1;
            switch (stat) {
                case BRIGHTNESS_ON:
                    screenBrightness = 192;
                    break;
                case BRIGHTNESS_MID:
                    screenBrightness = 128;
                    break;
                // Only OFF sets the mode back to manual. ON and MID write a level but leave the
                // mode alone. Leaving AUTO by tapping always passes through OFF first, so the mode
                // is manual again before MID or ON.
                case BRIGHTNESS_OFF:
                    Settings.System.putInt(getContext().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    screenBrightness = 64;
                    break;
                case BRIGHTNESS_AUTO:
                    Settings.System.putInt(getContext().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    break;
            }
            // In automatic mode the stored manual level is kept unchanged.
            if (stat != BRIGHTNESS_AUTO) {
                Settings.System.putInt(getContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, screenBrightness);
            }
            final Uri BRIGHTNESS_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            // Fires registered observers, including moonObserver, so the icon updates after a tap.
            getContext().getContentResolver().notifyChange(BRIGHTNESS_URI, null);
        }
        super.setStat(stat);
    }

    @Override
    public void onTap() {
        // Tap cycle: OFF → MID → ON → AUTO → OFF.
        switch (getStat()) {
            case BRIGHTNESS_ON:
                setStat(BRIGHTNESS_AUTO);
                break;
            case BRIGHTNESS_OFF:
                setStat(BRIGHTNESS_MID);
                break;
            case BRIGHTNESS_MID:
                setStat(BRIGHTNESS_ON);
                break;
            case BRIGHTNESS_AUTO:
                setStat(BRIGHTNESS_OFF);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(ImageView imageView) {
        img = imageView;
        // The four state values 0–3 match the positions of the low, middle, high and auto icons.
        img.setImageResource(icons[getStat()]);
        // The same observer is registered for both the level URI and the mode URI, with
        // descendants included.
        getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, moonObserver);
        getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), true, moonObserver);
    }

    @Override
    public void onDestroy() {
        // One unregister call removes both registrations of the observer.
        getContext().getContentResolver().unregisterContentObserver(moonObserver);
    }

    @Override
    public void onStatChange(int oldStat, int newStat) {
        // img is set only in onCreate.
        img.setImageResource(icons[newStat]);
        super.onStatChange(oldStat, newStat);
    }
}
