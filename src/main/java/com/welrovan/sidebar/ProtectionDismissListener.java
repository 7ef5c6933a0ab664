/*
 * When a protection dialog is dismissed and not suppressed, turns eye protection off if its switch
 * was on. It clears the activity flag and the switch, records the state in FeatureState, disables
 * the related controls and stops protection. suppressed is a one-element array shared with the
 * creator, so a value set there later is seen here.
 */
package com.welrovan.sidebar;

import android.content.DialogInterface;

import com.welrovan.sidebar.utils.FeatureState;

final class ProtectionDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        if(!suppressed[0])
        {
            activity.eyeProtectionEnabled = activity.eyeProtectionSwitch.isChecked();
            if(activity.eyeProtectionEnabled)
            {
                activity.eyeProtectionEnabled = false;
                activity.eyeProtectionSwitch.setChecked(activity.eyeProtectionEnabled);
                FeatureState.setEnabled(activity.eyeProtectionEnabled);
                EyeProtectionActivity.setControlsEnabled(activity, activity.eyeProtectionEnabled);
                activity.stopProtection();
            }
        }
    }

    final boolean suppressed[];
    final EyeProtectionActivity activity;
    ProtectionDismissListener(EyeProtectionActivity eyeprotectionactivity, boolean aflag[])
    {
        this.activity = eyeprotectionactivity;
        this.suppressed = aflag;
    }
}
