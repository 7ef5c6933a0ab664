/*
 * A volume row for the alarm audio stream: a labelled seek bar whose range is the stream's maximum
 * volume and whose position tracks the current volume. Dragging the bar writes the volume to
 * AudioManager. A content observer on the "volume_alarm" system setting moves the bar when the
 * volume changes elsewhere. Every constructor runs init, which registers that observer, so recycle
 * must be called when the view is discarded.
 */
package com.gs8.launcher.switchwidget.util;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gs8.launcher.data.UserFonts;
import com.welrovan.s8.galaxys.launcher.R;

public class AlarmsSeekBar extends FrameLayout{

    AudioManager audiomanage;
    SeekBar seekbar;

    public SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {

        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Flag 0 changes the volume without showing the system volume UI.
            audiomanage.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
            // Reading the volume back and setting it as progress snaps the bar to the value the
            // system actually stored.
            int nowVolume = audiomanage.getStreamVolume(AudioManager.STREAM_ALARM);
            seekbar.setProgress(nowVolume);
        }

        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        public final void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * new Handler() binds to the thread that builds the view, so onChange and its setProgress run
     * on that thread.
     */
    private ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public final void onChange(boolean selfChange) {
            int nowVolume = audiomanage.getStreamVolume(AudioManager.STREAM_ALARM);
            seekbar.setProgress(nowVolume);
        }
    };

    public AlarmsSeekBar(Context context) {
        super(context);
        init();
    }

    // Child view state is not restored.
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        ;
    }

    public AlarmsSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlarmsSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        audiomanage = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // The layout is attached to this FrameLayout, so the findViewById calls below search
        // inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.switchwidget_ringtoneseekbar, this, true);

        ImageView volumnical = (ImageView) this.findViewById(R.id.icon_lowl);
        volumnical.setImageResource(R.drawable.switcher_volumn_alarm_min);

        TextView volumnstext = (TextView) this.findViewById(com.google.android.material.R.id.title);
        volumnstext.setText(R.string.switch_seekbar_alarms);
        
        volumnstext.setTypeface(UserFonts.getTypefaceFromPref(getContext()));
        volumnstext.setTextColor(getResources().getColor(android.R.color.white));
        

        seekbar = (SeekBar) this.findViewById(R.id.seekbar);
        // The maximum is the stream's step count, so each bar step is one volume step; a maximum
        // of 7, for example, gives positions 0 to 7.
        final int maxRingerVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        seekbar.setMax(maxRingerVolume);
        final int nowRingerVolume = audiomanage.getStreamVolume(AudioManager.STREAM_ALARM);
        seekbar.setProgress(nowRingerVolume);
        seekbar.setOnSeekBarChangeListener(listener);

        getContext()
        .getContentResolver()
        .registerContentObserver(
                Settings.System.getUriFor("volume_alarm"), true,
                observer);
    }

    public final void recycle() {
        getContext().getContentResolver().unregisterContentObserver(observer);
    }
}
