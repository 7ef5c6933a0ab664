/*
 * Takes the start time picked in a time dialog, sets it as the start switch's subtitle and saves
 * it in MMKV under pref_protection_start_time, then restarts protection scheduling. If the current
 * time now falls inside the protection period while timing is on, the eye protection switch is
 * checked.
 */
package com.welrovan.sidebar;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.tencent.mmkv.MMKV;

final class StartTimeSetListener
    implements android.app.TimePickerDialog.OnTimeSetListener
{

    StartTimeSetListener(EyeProtectionActivity eyeprotectionactivity)
    {
        this.activity = eyeprotectionactivity;
    }

    @Override
    public final void onTimeSet(TimePicker timepicker, int i, int j)
    {
        String s;
        // Hour 22 with minute 3 becomes "22:03" through the manual zero. Minutes 10 and above use
        // the R.string.o format with the hour and the minute.
        if(j >= 0 && j <= 9)
            s = (new StringBuilder()).append(i).append(":0").append(j).toString();
        else
            s = String.format(activity.getResources().getString(R.string.o), new Object[] {
                Integer.valueOf(i), Integer.valueOf(j)
            });
        activity.startTimeSwitch.setSubtitle(s);
        MMKV.defaultMMKV().edit().putString("pref_protection_start_time", s).commit();
        activity.startProtection();
        if(EyeProtectionActivity.isInProtectionPeriod() && activity.timingSwitch.isChecked())
        {
            activity.eyeProtectionSwitch.setChecked(true);
        }
    }

    final EyeProtectionActivity activity;
}
