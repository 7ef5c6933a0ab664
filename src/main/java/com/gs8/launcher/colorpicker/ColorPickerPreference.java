package com.gs8.launcher.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.Preference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.gs8.launcher.colorpicker.ui.TestStateDrawable;
import com.gs8.launcher.setting.LauncherPrefs;

/**
 * A colour setting. Its dialog offers a palette, and as asked the colour's hex value and an alpha
 * slider; the chosen colour goes through onColorChanged: the change listener, then the launcher's
 * prefs under the key when the preference belongs to a settings page. Shown as a round swatch.
 */
public class ColorPickerPreference extends Preference {
    private static final int[] PALETTE = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF4CAF50,
            0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548, 0xFF9E9E9E, 0xFF000000, 0xFFFFFFFF};

    private int mValue = Color.BLACK;
    private boolean mHexValueEnabled;
    private boolean mAlphaSliderEnabled;

    public ColorPickerPreference(Context context) {
        super(context);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getColor(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        mValue = LauncherPrefs.getIntCustomDefault(getKey(), defaultValue instanceof Integer ? (Integer) defaultValue : mValue);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup frame = view.findViewById(android.R.id.widget_frame);
        if (frame != null) {
            frame.removeAllViews();
            ImageView swatch = new ImageView(getContext());
            swatch.setImageDrawable(new TestStateDrawable(getContext().getResources(), mValue));
            frame.addView(swatch);
            frame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onClick() {
        showDialog();
    }

    public void setHexValueEnabled(boolean enabled) {
        mHexValueEnabled = enabled;
    }

    public void setAlphaSliderEnabled(boolean enabled) {
        mAlphaSliderEnabled = enabled;
    }

    public void onColorChanged(int color) {
        if (!callChangeListener(color)) {
            return;
        }
        mValue = color;
        if (getKey() != null && getPreferenceManager() != null) {
            LauncherPrefs.putInt(getKey(), color);
        }
        notifyChanged();
    }

    public void showDialog() {
        final Context context = getContext();
        final int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        final int[] picked = {mValue};
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad * 2, pad, pad * 2, 0);
        final ImageView preview = new ImageView(context);
        preview.setImageDrawable(new TestStateDrawable(context.getResources(), mValue));
        content.addView(preview);
        final EditText hex = new EditText(context);
        final SeekBar alpha = new SeekBar(context);
        LinearLayout row = null;
        for (int i = 0; i < PALETTE.length; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(context);
                content.addView(row);
            }
            final int color = PALETTE[i];
            ImageView swatch = new ImageView(context);
            swatch.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
            swatch.setImageDrawable(new TestStateDrawable(context.getResources(), color));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picked[0] = mAlphaSliderEnabled ? (color & 0xFFFFFF) | (alpha.getProgress() << 24) : color;
                    hex.setText(String.format("#%08X", picked[0]));
                    preview.setImageDrawable(new TestStateDrawable(context.getResources(), picked[0]));
                }
            });
            row.addView(swatch);
        }
        hex.setText(String.format("#%08X", mValue));
        hex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    picked[0] = Color.parseColor(s.toString());
                    preview.setImageDrawable(new TestStateDrawable(context.getResources(), picked[0]));
                } catch (IllegalArgumentException e) {
                    // not a colour yet: keep the last one
                }
            }
        });
        if (mHexValueEnabled) content.addView(hex);
        alpha.setMax(255);
        alpha.setProgress(Color.alpha(mValue));
        alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) hex.setText(String.format("#%08X", (picked[0] & 0xFFFFFF) | (progress << 24)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        if (mAlphaSliderEnabled) content.addView(alpha);
        new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onColorChanged(picked[0]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
