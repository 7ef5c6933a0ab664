package com.gs8.launcher;

import android.os.Handler;
import android.os.Looper;

/** A one-shot timer on the main thread: set, reset or cancel it; its listener hears when it goes off. */
public class Alarm implements Runnable {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAlarmListener mAlarmListener;
    private boolean mAlarmPending = false;

    public void setOnAlarmListener(OnAlarmListener alarmListener) {
        mAlarmListener = alarmListener;
    }

    // Goes off after the given delay; an alarm already set is moved to the new time.
    public void setAlarm(long millisecondsInFuture) {
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, millisecondsInFuture);
        mAlarmPending = true;
    }

    public void cancelAlarm() {
        mHandler.removeCallbacks(this);
        mAlarmPending = false;
    }

    @Override
    public void run() {
        mAlarmPending = false;
        if (mAlarmListener != null) {
            mAlarmListener.onAlarm(this);
        }
    }

    public boolean alarmPending() {
        return mAlarmPending;
    }
}
