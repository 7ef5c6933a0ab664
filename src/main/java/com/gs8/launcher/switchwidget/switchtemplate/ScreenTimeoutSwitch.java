/*
 * Shows and cycles the system screen-off timeout through 10 s, 30 s, 1 min, 5 min, 10 min and no
 * timeout. getStat reads SCREEN_OFF_TIMEOUT in milliseconds and puts it into a bucket. setStat
 * writes the matching millisecond value when write permission is granted. A content observer
 * registered in onCreate redraws the icon whenever the setting changes.
 */
package com.gs8.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.gs8.launcher.switchwidget.SwitchTemplate;
import com.gs8.launcher.switchwidget.util.SwitchWidgetUtil;
import com.welrovan.s8.galaxys.launcher.R;

public final class ScreenTimeoutSwitch extends SwitchTemplate {

    /**
     * The state values double as indexes into icons, and onTap steps through them in this order.
     */
    private final int TIME_TEN_SECONDS = 0;
    private final int TIME_THIRTY_SECONDS = 1;
    private final int TIME_ONE_MINUTE = 2;
    private final int TIME_FIVE_MINUTE = 3;
    private final int TIME_TEN_MINUTE = 4;
    private final int TIME_INFINITE = 5;
    private ContentObserver screenOffObserver;
    ImageView img;
    int[] icons = {
            R.drawable.switch_screentimeout_10s,
            R.drawable.switch_screentimeout_30s,
            R.drawable.switch_screentimeout_1m,
            R.drawable.switch_screentimeout_5m,
            R.drawable.switch_screentimeout_10m,
            R.drawable.switch_screentimeout_infinity
    };

    public ScreenTimeoutSwitch(Activity activity) {
        super(activity);
        // Updates only the icon and does not go through onStatChange, so the base class hears
        // nothing about outside changes.
        screenOffObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                final int statInfo = getStat();
                if (img != null) {
                    img.setImageResource(icons[statInfo]);
                }
            }
        };
        name = activity.getResources().getString(R.string.switch_screentimeoutswitch);
    }

    @Override
    public int getStat() {
        // Milliseconds become whole seconds, then a bucket. For example, 15000 gives 15, which is
        // THIRTY_SECONDS, and 120000 gives 120, which is FIVE_MINUTE. A missing setting gives -1,
        // which becomes 0 and means INFINITE. Anything above 300 s is shown as TEN_MINUTE.
        int statInfo = getScreenTimeout() / 1000;
        if (statInfo <= 0) return TIME_INFINITE;
        if (statInfo <= 10) {
            return TIME_TEN_SECONDS;
        } else if (statInfo <= 30) {
            return TIME_THIRTY_SECONDS;
        } else if (statInfo <= 60) {
            return TIME_ONE_MINUTE;
        } else if (statInfo <= 300) {
            return TIME_FIVE_MINUTE;
        } else {
            return TIME_TEN_MINUTE;
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void onTap() {
        // Steps through the six states: 10 s → 30 s → 1 min → 5 min → 10 min → infinite → 10 s.
        int nextTimeout = (getStat() + 1) % icons.length;
        setStat(nextTimeout);
    }

    @Override
    public void setStat(int stat) {
        if (SwitchWidgetUtil.checkWritePermission(getContext())) {
            int settingsTime;
            switch (stat) {
                case TIME_TEN_SECONDS:
                    settingsTime = 10;
                    break;
                case TIME_THIRTY_SECONDS:
                    settingsTime = 30;
                    break;
                case TIME_ONE_MINUTE:
                    settingsTime = 60;
                    break;
                case TIME_FIVE_MINUTE:
                    settingsTime = 300;
                    break;
                case TIME_TEN_MINUTE:
                    settingsTime = 600;
                    break;
                default:
                    // TIME_INFINITE, and any value outside 0–5, is marked with -1 seconds.
                    settingsTime = -1;
            }
            if (settingsTime < 0 && Build.VERSION.SDK_INT >= 23) {
                // 23 及以后 infinite 用0代替
                Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
            } else {
                // Seconds are written as milliseconds, so TIME_FIVE_MINUTE writes 300000. Below
                // API 23, infinite writes -1000.
                Settings.System.putInt(getContext().getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, settingsTime * 1000);
            }
            // The icon is updated here only when the write happened. super.setStat runs in either
            // case.
            onStatChange(0, stat);
        }
        super.setStat(stat);
    }

    /**
     * Returns the timeout in milliseconds, or -1 when the setting does not exist.
     */
    private int getScreenTimeout() {
        try {
            return Settings.System.getInt(getContext().getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onCreate(ImageView imageView) {
        img = imageView;
        int stat = getStat();
        img.setImageResource(icons[stat]);
        try {
            getContext().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT), true, screenOffObserver);
        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroy() {
        if (screenOffObserver != null) {
            try {
                getContext().getContentResolver().unregisterContentObserver(screenOffObserver);
                // Cleared so that a second onDestroy skips the unregister call. Exceptions from
                // unregistering are ignored.
                screenOffObserver = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStatChange(int oldStat, int newStat) {
        // The range check stops a state outside 0–5 from indexing past icons.
        if (newStat >= 0 && newStat < icons.length) {
            img.setImageResource(icons[newStat]);
        }
        super.onStatChange(oldStat, newStat);
    }
}
