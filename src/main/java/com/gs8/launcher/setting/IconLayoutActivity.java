/*
 * Lets the user adjust how launcher icons and their labels look, either on the desktop or in the
 * app drawer, and shows each change at once on a row of preview icons. onCreate picks the target
 * from the intent, collects the preview icons and fills them with the first loaded apps. It then
 * wires the icon-scale seek bar and calls the five label setup methods. Each setup reads its
 * preference through SettingsProvider, applies it to every preview and to its control, and
 * installs a listener that writes each change through LauncherPrefs and reapplies it to all
 * previews. Every key depends on mLayoutType, so that must be chosen before any setup runs.
 */
package com.gs8.launcher.setting;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.gs8.launcher.AllAppsList;
import com.gs8.launcher.BubbleTextView;
import com.gs8.launcher.DeviceProfile;
import com.gs8.launcher.LauncherAppState;
import com.gs8.launcher.colorpicker.ColorPickerPreference;
import com.gs8.launcher.setting.data.SettingData;
import com.welrovan.s8.galaxys.launcher.R;
import com.material.widget.Switch;
import com.preferencelib.preferences.colorpicker.ui.ColorPickerSwatch;

import java.util.ArrayList;
import java.util.List;

public class IconLayoutActivity extends AppCompatActivity {
    DeviceProfile mDeviceProfile;
    Context mContext;
    /**
     * 1 selects the desktop keys and desktop label size, 0 the drawer ones; onCreate always
     * overwrites this default from the intent extra.
     */
    int mLayoutType = 1;
    private LinearLayout mPreviewIconParent;
    /**
     * Preview icons in the order they appear under mPreviewIconParent; every setup method and
     * listener loops over this list, so it is filled before any of them run.
     */
    List<BubbleTextView> mIcons = new ArrayList<>();

    private AppCompatSeekBar mIconSizeSeekBar;
    private Switch mIconSizeSwitch;
    TextView mIconSizeTextView;

    private View mLabelShadowContainer;
    private View mLabelSingleContainer;
    AppCompatCheckedTextView mLabelShadowCheckBox;
    AppCompatCheckedTextView mLabelSingleLineCheckBox;
    ColorPickerSwatch mLabelColorSwatch;
    private AppCompatSeekBar mLabelSizeSeekBar;
    private Switch mLabelVisibleSwitch;
    /**
     * Display density scale factor, for example 2.0 on a 320 dpi screen.
     */
    private float mDensityDpi = 0f;

    private Toolbar mToolbar;
    private ViewGroup mcontainerView;

    private AllAppsList mAppsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero resource ids turn off the enter animation; onPause does the same for the exit.
        overridePendingTransition(0, 0);
        setContentView(R.layout.icon_layout_activity);
        mContext = getApplicationContext();
        LauncherAppState app = LauncherAppState.getInstance(mContext);
        mDeviceProfile = app.getInvariantDeviceProfile().getDeviceProfile(mContext);
        mDensityDpi = this.getResources().getDisplayMetrics().density;

        // Only the exact extra value "desktop" selects the desktop; a missing or different value
        // selects the drawer.
        if (TextUtils.equals("desktop", getIntent().getStringExtra("AppearanceType"))) {
            mLayoutType = 1;
        } else {
            mLayoutType = 0;
        }

        mToolbar = findViewById(R.id.toolbar);
        mcontainerView = findViewById(R.id.fragment_container);
        mPreviewIconParent = findViewById(R.id.preview_icons);
        for (int i = 0; i < mPreviewIconParent.getChildCount(); i++) {
            // Each child of the preview container must be a BubbleTextView, or this cast throws
            // ClassCastException.
            mIcons.add((BubbleTextView) mPreviewIconParent.getChildAt(i));
        }

        if (mLayoutType == 0) {
            String drawerBgColorScheme = SettingData.getDrawerBgColorStyle();
            int drawerBgColor = SettingData.getDrawerBgColor();
            // Only these four schemes paint the preview area with the stored drawer colour, so the
            // preview matches the drawer; any other scheme keeps the layout's own background.
            if (TextUtils.equals(drawerBgColorScheme, "Dark") ||
                    TextUtils.equals(drawerBgColorScheme, "Transparent") ||
                    TextUtils.equals(drawerBgColorScheme, "Light") ||
                    TextUtils.equals(drawerBgColorScheme, "Custom")) {
                mcontainerView.setBackgroundColor(drawerBgColor);
            }
        }

        mIconSizeSeekBar = findViewById(R.id.scale_seekbar);
        mIconSizeSwitch = findViewById(R.id.scale_switch);
        mIconSizeTextView = findViewById(R.id.scale_textview);

        mLabelVisibleSwitch = findViewById(R.id.label_visible);
        mLabelSizeSeekBar = findViewById(R.id.label_size_seekbar);

        mLabelSingleContainer = findViewById(R.id.label_single_line_frame);
        mLabelShadowContainer = findViewById(R.id.label_shadow_frame);
        mLabelShadowCheckBox = findViewById(R.id.label_shadow);
        mLabelSingleLineCheckBox = findViewById(R.id.label_single_line);
        mLabelColorSwatch = findViewById(R.id.label_color);

        mToolbar.setTitle(getTitle());
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAppsList = app.getModel().mBgAllAppsList;
        if (mAppsList.data.size() > 0) {
            // The loop stops at whichever list is shorter, so when fewer apps than previews are
            // loaded, the extra previews keep their layout content.
            for (int i = 0; i < mAppsList.data.size() && i < mIcons.size(); ++i) {
                mIcons.get(i).applyFromApplicationInfo(mAppsList.data.get(i));
            }
        }
        // Icon size
        String key = mLayoutType == 1 ? "ui_desktop_icon_scale" : "ui_drawer_icon_scale";
        // Stored icon scale, 0.9 when the key has no value.
        float scale = SettingsProvider.getFloatCustomDefault(key, 0.9f);
        for (BubbleTextView icon : mIcons) {
            icon.updateIconScale(scale);
        }
        // The shown percentage is 10 above the real scale, so the default 0.9 reads as 100 %
        int curProgressSeekBar = (int) ((scale * 100) - 70);
        // Set before the listener is attached, so restoring the saved value does not write it
        // back. Example: scale 0.9 gives progress 20, and the label reads 100 %.
        mIconSizeSeekBar.setProgress(curProgressSeekBar);
        mIconSizeTextView.setText((curProgressSeekBar + 80) + " %");
        mIconSizeSeekBar.setOnSeekBarChangeListener(new AppCompatSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mIconSizeTextView.setText((80 + progress) + " %");
                // This reverses the progress mapping: progress 30 gives scale 1.0 and a label of
                // 110 %. The value is stored on every progress change, so each step of a drag is
                // saved, not only the final position.
                float scale = (float) ((70 + progress) * 0.01);
                LauncherPrefs.putFloat(key, scale);
                for (BubbleTextView icon : mIcons) {
                    icon.updateIconScale(scale);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // These run after the previews are filled and mLayoutType is chosen, because each one
        // styles every icon in mIcons and picks its key from the layout type.
        setupLabelColor();
        setupLabelTextSize();
        setupLabelShadow();
        setupLabelSingleLine();
        setupLabelVisible();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
        // Reports the pause to the analytics tracker, paired with the resume report in onResume.
        ActivityLifecycleTracker.onActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleTracker.onActivityResumed(this);
    }

    private void setupLabelColor() {
        String key;
        Context context;
        int defColor;
        // The desktop reads the dark label colour key and the drawer its own key; each falls back
        // to a different colour resource.
        if (mLayoutType == 1) {
            key = "ui_desktop_text_color_dark";
            context = this.mContext;
            defColor = R.color.workspace_icon_text_color;
        } else {
            key = "ui_drawer_color";
            context = this.mContext;
            defColor = R.color.allapps_icon_text_color;
        }
        // Falls back to the resolved colour resource when the key has no stored value.
        int intCustomDefault = SettingsProvider.getIntCustomDefault(key, ContextCompat.getColor(context, defColor));

        for (BubbleTextView icon : mIcons) {
            icon.setTextColor(intCustomDefault);
        }
        mLabelColorSwatch.setColor(intCustomDefault);
        mLabelColorSwatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on each click and serves only its dialog; setting the key
                // ties it to the same preference the swatch shows.
                ColorPickerPreference colorPickerPreference = new ColorPickerPreference(IconLayoutActivity.this);
                colorPickerPreference.setKey(key);
                colorPickerPreference.setHexValueEnabled(true);
                colorPickerPreference.setAlphaSliderEnabled(true);
                // Seeds the dialog with the colour currently stored for the key.
                colorPickerPreference.onColorChanged(SettingsProvider.getInt(IconLayoutActivity.this, key));
                colorPickerPreference.showDialog();
                colorPickerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // The picker delivers the chosen colour as a boxed Integer; the handler
                        // stores it, updates the swatch and previews, and returns true to accept
                        // the change.
                        final int color = (int) newValue;
                        LauncherPrefs.putInt(key, color);
                        mLabelColorSwatch.setColor(color);
                        for (BubbleTextView icon : mIcons) {
                            icon.setTextColor(color);
                        }
                        return true;
                    }
                });
            }
        });
    }

    private void setupLabelTextSize() {
        String key = null;
        float curScaleX;
        String key2;
        // key and key2 name the same preference for each target, so the value read here is the one
        // the listener writes.
        if (mLayoutType == 1) {
            key = "ui_desktop_text_size";
            curScaleX = 1f;
            key2 = "ui_desktop_text_size";
        } else {
            key = "ui_drawer_text_size";
            curScaleX = 1f;
            key2 = "ui_drawer_text_size";
        }
        // Stored label scale, 1.0 when unset; it multiplies the device profile's label size in
        // pixels for the chosen target.
        float curScaleX2 = SettingsProvider.getFloatCustomDefault(key, curScaleX);
        float curTextSize = curScaleX2 * (mLayoutType == 1 ? mDeviceProfile.iconTextSizePx
                : mDeviceProfile.allAppsIconTextSizePx);
        for (BubbleTextView icon : mIcons) {
            icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, curTextSize);
        }
        // Progress 0 stands for a text scale of 0.8, each step adds 0.1
        mLabelSizeSeekBar.setProgress((int) ((curScaleX2 * 10.0f) - 8.0f));
        // Progress was set above before this listener existed, so restoring scale 1.0 as progress
        // 2 writes nothing back.
        mLabelSizeSeekBar.setOnSeekBarChangeListener(new AppCompatSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 4 gives scale 1.2, so labels are drawn at 1.2 times the profile's pixel
                // size.
                float scale = ((8 + progress) * 0.1f);
                LauncherPrefs.putFloat(key2, scale);
                float curTextSize = scale * (mLayoutType == 1 ? mDeviceProfile.iconTextSizePx
                        : mDeviceProfile.allAppsIconTextSizePx);
                for (BubbleTextView icon : mIcons) {
                    icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, curTextSize);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void setupLabelShadow() {
        String key = null;
        if (mLayoutType == 1) {
            key = "ui_desktop_text_shadow";
        } else {
            key = "ui_drawer_text_shadow";
        }
        final String showKey = key;
        // The shadow is off unless it has been stored as on.
        boolean isLabelShadow = SettingsProvider.getBooleanCustomDefault(key, false);

        mLabelShadowCheckBox.setChecked(isLabelShadow);
        for (BubbleTextView icon : mIcons) {
            icon.setShadow(isLabelShadow);
        }
        mLabelShadowCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckedTextView does not toggle itself on click, so the handler flips the
                // state first and then reads the new value to store and apply.
                mLabelShadowCheckBox.setChecked(!mLabelShadowCheckBox.isChecked());
                boolean isLabelShadow = mLabelShadowCheckBox.isChecked();

                LauncherPrefs.putBoolean(showKey, mLabelShadowCheckBox.isChecked());
                for (BubbleTextView icon : mIcons) {
                    icon.setShadow(isLabelShadow);
                }
            }
        });
    }

    private void setupLabelSingleLine() {
        String key = null;
        if (mLayoutType == 1) {
            key = "ui_desktop_text_single_lines";
        } else {
            key = "ui_drawer_text_single_lines";
        }
        final String showKey = key;
        // Single-line labels are the default when the key is unset.
        boolean isSingleLine = SettingsProvider.getBooleanCustomDefault(key, true);

        mLabelSingleLineCheckBox.setChecked(isSingleLine);
        for (BubbleTextView icon : mIcons) {
            icon.setSingleLine(isSingleLine);
        }
        mLabelSingleLineCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggled by hand for the same reason as the shadow box; the new state is stored
                // and applied to every preview.
                mLabelSingleLineCheckBox.setChecked(!mLabelSingleLineCheckBox.isChecked());
                boolean isSingleLine = mLabelSingleLineCheckBox.isChecked();
                LauncherPrefs.putBoolean(showKey, isSingleLine);
                for (BubbleTextView icon : mIcons) {
                    icon.setSingleLine(isSingleLine);
                }
            }
        });
    }

    private void setupLabelVisible() {
        String key = null;
        if (mLayoutType == 1) {
            key = "ui_desktop_text_visible";
        } else {
            key = "ui_drawer_text_visible";
        }
        final String showKey = key;
        // Labels are visible unless they have been stored as hidden.
        boolean isLabelVisible = SettingsProvider.getBooleanCustomDefault(key, true);

        mLabelVisibleSwitch.setChecked(isLabelVisible);
        for (BubbleTextView icon : mIcons) {
            icon.setTextVisibility(isLabelVisible);
        }
        // Unlike the check boxes, the Switch passes in its new state, so the handler only stores
        // it and applies it to the previews.
        mLabelVisibleSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch switchView, boolean b) {
                LauncherPrefs.putBoolean(showKey, b);
                for (BubbleTextView icon : mIcons) {
                    icon.setTextVisibility(b);
                }
            }
        });
    }
}
