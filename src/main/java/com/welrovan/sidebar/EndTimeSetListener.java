/*
 * Takes the end time picked in a time dialog, shows it as the end switch's subtitle and stores it
 * in MMKV under pref_protection_end_time before restarting protection scheduling. If the current
 * time then lies inside the protection period and timing is on, the eye protection switch is
 * turned on.
 */
package com.welrovan.sidebar;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.tencent.mmkv.MMKV;

final class EndTimeSetListener
    implements android.app.TimePickerDialog.OnTimeSetListener
{

    EndTimeSetListener(EyeProtectionActivity eyeprotectionactivity)
    {
        this.activity = eyeprotectionactivity;
    }

    @Override
    public final void onTimeSet(TimePicker timepicker, int i, int j)
    {
        String s;
        // Minutes 0 to 9 get a leading zero by hand, so hour 7 and minute 5 become "7:05". Other
        // minutes go through the R.string.m format with the hour and the minute.
        if(j >= 0 && j <= 9)
            s = (new StringBuilder()).append(i).append(":0").append(j).toString();
        else
            s = String.format(activity.getResources().getString(R.string.m), new Object[] {
                Integer.valueOf(i), Integer.valueOf(j)
            });
        activity.endTimeSwitch.setSubtitle(s);
        MMKV.defaultMMKV().edit().putString("pref_protection_end_time", s).commit();
        activity.startProtection();
        if(EyeProtectionActivity.isInProtectionPeriod() && activity.timingSwitch.isChecked())
        {
            activity.eyeProtectionSwitch.setChecked(true);
        }
    }

    final EyeProtectionActivity activity;
}
