package com.gs8.launcher;

/** Told when an {@link Alarm} goes off. */
public interface OnAlarmListener {
    void onAlarm(Alarm alarm);
}
