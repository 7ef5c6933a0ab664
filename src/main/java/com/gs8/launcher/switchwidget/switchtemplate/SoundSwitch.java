/*
 * Shows and cycles the phone's ringer mode between silent, normal and vibrate through
 * AudioManager. getStat maps the current ringer mode to a state, onTap moves to the next one, and
 * setStat applies it. The icon is not redrawn by setStat. It updates when the RINGER_MODE_CHANGED
 * broadcast reaches the receiver registered in onCreate, which reads the state again. onCreate
 * must run before onDestroy, which unregisters that receiver.
 */
package com.gs8.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.widget.ImageView;

import com.calvetec.util.ActivityUtils;
import com.gs8.launcher.switchwidget.SwitchTemplate;
import com.welrovan.s8.galaxys.launcher.R;

public final class SoundSwitch extends SwitchTemplate {
    private final int SOUND_STATE_OFF = 0;
    private final int SOUND_STATE_ON = 1;
    private final int SOUND_STATE_VIBRATE = 2;
    /**
     * Created in the constructor, registered in onCreate and unregistered in onDestroy. It reports
     * each change as 0 → current state.
     */
    private BroadcastReceiver ringerModeChanger;
    private ImageView img;
    /**
     * Index order matches the states: 0 silent, 1 normal, 2 vibrate.
     */
    private int[] icons = {
            R.drawable.switch_ringer_off_vibrate_off,
            R.drawable.switch_ringer_on_vibrate_off,
            R.drawable.switch_ringer_off_vibrate_on
    };
    private AudioManager mAudioManager;

    public SoundSwitch(Activity activity) {
        super(activity);
        ringerModeChanger = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final int statInfo = getStat();
                onStatChange(0, statInfo);
            }
        };
        mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        name = activity.getResources().getString(R.string.switch_soundswitch);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getStat() {
        // The ringer mode is read again for each comparison. A mode outside the three known values
        // falls back to the base class state.
        if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            return SOUND_STATE_ON;
        } else if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            return SOUND_STATE_VIBRATE;
        } else if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return SOUND_STATE_OFF;
        } else {
            return super.getStat();
        }
    }

    @Override
    public void onTap() {
        // Cycle: silent (0) → normal (1) → vibrate (2) → silent.
        final int nextRingerState = (getStat() + 1) % icons.length;
        setStat(nextRingerState);
    }

    @Override
    public void setStat(int stat) {
        switch (stat) {
            case SOUND_STATE_OFF:
                try {
                    // setRingerMode can throw SecurityException. Here it is passed to
                    // ActivityUtils.handleSecurityError and processing goes on.
                    mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                } catch (SecurityException secExc) {
                    ActivityUtils.handleSecurityError(getContext());
                }
                // Turns ringer vibration off. In this case the call sits outside the try block.
                mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        AudioManager.VIBRATE_SETTING_OFF);
                break;
            case SOUND_STATE_ON:
                try {
                    mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } catch (SecurityException secExc) {
                    ActivityUtils.handleSecurityError(getContext());
                }
                break;
            case SOUND_STATE_VIBRATE:
                try {
                    mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    // Inside the try block, so if setting the mode throws, the vibrate setting is
                    // not applied.
                    mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                            AudioManager.VIBRATE_SETTING_ON);
                } catch (SecurityException secExc) {
                    ActivityUtils.handleSecurityError(getContext());
                }
                break;
        }
        // Runs even when the ringer change failed.
        super.setStat(stat);
    }

    @Override
    public void onCreate(ImageView imageView) {
        img = imageView;
        int stat = getStat();
        img.setImageResource(icons[stat]);
        IntentFilter filter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
        getContext().registerReceiver(ringerModeChanger, filter);
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so onCreate must have run first.
        getContext().unregisterReceiver(ringerModeChanger);
    }

    @Override
    public void onStatChange(int oldStat, int newStat) {
        // img is set only in onCreate.
        img.setImageResource(icons[newStat]);
        super.onStatChange(oldStat, newStat);
    }
}
