package com.gs8.launcher.switchwidget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * A quick toggle of the switch widget: it draws its state into an ImageView ({@link #onCreate}),
 * follows the system setting while shown, and a tap ({@link #onTap}) moves it to its next state.
 */
public abstract class SwitchTemplate {
    private final Activity mActivity;
    private int mStat;
    protected String name;

    public SwitchTemplate(Activity activity) {
        mActivity = activity;
    }

    public Context getContext() {
        return mActivity;
    }

    public abstract String getName();

    // The state last set; a toggle that can read its system setting answers from that instead.
    public int getStat() {
        return mStat;
    }

    public void setStat(int stat) {
        mStat = stat;
    }

    public abstract void onTap();

    public abstract void onCreate(ImageView imageView);

    public abstract void onDestroy();

    public void onStatChange(int oldStat, int newStat) {
    }
}
