/*
 * Presents the system auto-rotate setting as a two-state switch whose state number is also the
 * index into the icon array. It reads and writes Settings.System.ACCELEROMETER_ROTATION, so a
 * stored 1 (auto-rotate on) is LOCK_OFF and a stored 0 is LOCK_ON. onCreate draws the first icon
 * and registers a content observer that redraws on every later change to that setting, whether
 * onTap or something else made it. onDestroy unregisters the observer.
 */
package com.gs8.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gs8.launcher.switchwidget.SwitchTemplate;
import com.gs8.launcher.switchwidget.util.SwitchWidgetUtil;
import com.welrovan.s8.galaxys.launcher.R;

public final class TiltlockSwitch extends SwitchTemplate {

    /**
     * State values double as setting values: LOCK_ON 0 writes ACCELEROMETER_ROTATION 0, and
     * LOCK_OFF 1 writes 1.
     */
    private final int LOCK_ON = 0;
    private final int LOCK_OFF = LOCK_ON + 1;

    /**
     * Indexed by state, so index 0 (LOCK_ON) shows the rotate-off icon and index 1 shows the
     * rotate-on icon.
     */
    private int[] icons = {
            R.drawable.switch_auto_rotate_off,
            R.drawable.switch_auto_rotate_on,
    };

    private ImageView img;

    private ContentObserver autoRotateObserver = new ContentObserver(new Handler()) {
        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // With only two states, the old state passed on is taken as the opposite of the new
            // one.
            int tilt = getStat();
            switch (tilt) {
                case LOCK_OFF:
                    onStatChange(LOCK_ON, LOCK_OFF);
                    break;
                    
                case LOCK_ON:
                    onStatChange(LOCK_OFF, LOCK_ON);
                    break;
            }
        }
    };

    public TiltlockSwitch(Activity context) {
        super(context);
        name = context.getResources().getString(R.string.switch_tiltlockswitch);
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final int getStat() {
        try {
            return Settings.System.getInt(getContext().getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // A missing setting is reported as LOCK_OFF, which draws the rotate-on icon.
            return LOCK_OFF;
        }
    }

    @Override
    public final void onCreate(ImageView img) {
        this.img = img;
        int stat = getStat();
        img.setImageResource(icons[stat]);

        getContext()
        .getContentResolver()
        .registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                true,
                autoRotateObserver);
    }

    @Override
    public final void onDestroy() {
        // Setting the observer to null after unregistering makes a second onDestroy call do
        // nothing.
        if (autoRotateObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(autoRotateObserver);
            autoRotateObserver = null;
        }
    }

    @Override
    public final void onStatChange(int oldstat, int state) {
        img.setImageResource(icons[state]);
        super.onStatChange(oldstat, state);
    }

    @Override
    public final void onTap() {
        int stat = getStat();

        switch (stat) {
            case LOCK_OFF:
                setStat(LOCK_ON);
                break;

            case LOCK_ON:
                setStat(LOCK_OFF);
                break;
        }
    }

    @Override
    public final void setStat(int state) {
        // Without write permission no setting changes, but super.setStat still runs with the
        // requested state.
        if (SwitchWidgetUtil.checkWritePermission(getContext())) {
            // Before turning auto-rotate off, the current display rotation is saved as
            // USER_ROTATION, so the screen keeps its present orientation; a landscape rotation,
            // for example, stays landscape.
            if (state == LOCK_ON && Build.VERSION.SDK_INT >= 11) {
                WindowManager localWindowManager = (WindowManager) getContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                int degree = localWindowManager.getDefaultDisplay().getRotation();
                Settings.System.putInt(getContext().getContentResolver(),
                        Settings.System.USER_ROTATION, degree);
            }

            if (state == LOCK_OFF) {
                Settings.System.putInt(getContext().getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 1);
            } else {
                Settings.System.putInt(getContext().getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0);
            }
        }

        super.setStat(state);
    }
}
