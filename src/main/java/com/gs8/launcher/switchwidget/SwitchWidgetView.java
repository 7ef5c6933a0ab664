package com.gs8.launcher.switchwidget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gs8.launcher.switchwidget.switchtemplate.BrightnessSwitch;
import com.gs8.launcher.switchwidget.switchtemplate.FlashLightSwitch;
import com.gs8.launcher.switchwidget.switchtemplate.GPSSwitch;
import com.gs8.launcher.switchwidget.switchtemplate.ScreenTimeoutSwitch;
import com.gs8.launcher.switchwidget.switchtemplate.SoundSwitch;
import com.gs8.launcher.switchwidget.switchtemplate.TiltlockSwitch;
import com.gs8.launcher.switchwidget.switchtemplate.WifiSwitch;
import com.gs8.launcher.switchwidget.util.AlarmsSeekBar;
import com.welrovan.s8.galaxys.launcher.R;

import java.util.ArrayList;

/**
 * The switch widget on the desktop: a row of quick toggles, each drawing its state and moving to
 * the next one on a tap, over the alarm volume slider. The toggles follow the system while shown.
 */
public class SwitchWidgetView extends LinearLayout {
    private final ArrayList<SwitchTemplate> mSwitches = new ArrayList<SwitchTemplate>();

    public SwitchWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Activity activity = (Activity) getContext();
        LinearLayout row = (LinearLayout) findViewById(R.id.switch_container);
        SwitchTemplate[] switches = {new WifiSwitch(activity), new SoundSwitch(activity),
                new BrightnessSwitch(activity), new TiltlockSwitch(activity), new GPSSwitch(activity),
                new FlashLightSwitch(activity), new ScreenTimeoutSwitch(activity)};
        for (final SwitchTemplate toggle : switches) {
            ImageView icon = new ImageView(getContext());
            icon.setContentDescription(toggle.getName());
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle.onTap();
                }
            });
            // A long press on a toggle picks up the widget.
            icon.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return performLongClick();
                }
            });
            row.addView(icon, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            toggle.onCreate(icon);
            mSwitches.add(toggle);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (SwitchTemplate toggle : mSwitches) {
            toggle.onDestroy();
        }
        mSwitches.clear();
        ((LinearLayout) findViewById(R.id.switch_container)).removeAllViews();
        ((AlarmsSeekBar) findViewById(R.id.switch_alarms_seekbar)).recycle();
        super.onDetachedFromWindow();
    }
}
