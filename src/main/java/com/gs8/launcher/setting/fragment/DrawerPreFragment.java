/*
 * Builds the app drawer settings screen from the drawer preference XML and attaches listeners that
 * turn user choices into stored launcher preferences. The background list writes a fixed color to
 * "ui_drawer_color" for named styles, or opens a color picker whose result goes to SettingData.
 * The grid entry opens a dialog with row and column NumberPickers, saves both values, and uses the
 * current DeviceProfile to compute a shrink factor for drawer icons and text. The style list turns
 * the grid entry on or off, and two static helpers restyle the pickers' dividers through
 * reflection.
 */
package com.gs8.launcher.setting.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.gs8.launcher.DeviceProfile;
import com.gs8.launcher.InvariantDeviceProfile;
import com.gs8.launcher.colorpicker.ColorPickerPreference;
import com.gs8.launcher.LauncherAppState;
import com.gs8.launcher.dialog.MaterialDialog;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.SettingsActivity;
import com.gs8.launcher.setting.SettingsProvider;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.setting.pref.CheckBoxPreference;
import com.welrovan.s8.galaxys.launcher.R;
import com.preferencelib.preferences.SummaryListPreference;

import java.lang.reflect.Field;

public class DrawerPreFragment extends SettingPreFragment {
    static final String TAG = DrawerPreFragment.class.getName();

    SummaryListPreference pref_drawer_bg_color_style;
    Preference pref_drawer_portrait_grid;
    SummaryListPreference pref_drawer_style;

    private CheckBoxPreference pref_enable_recent_apps_section;
    private DeviceProfile mProfile = null;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preference_drawer);

        LauncherAppState app = LauncherAppState.getInstance(mContext);
        InvariantDeviceProfile inv = app.getInvariantDeviceProfile();
        // The profile is taken from the shared InvariantDeviceProfile of LauncherAppState, so it
        // describes the current device configuration at creation time.
        mProfile = inv.getDeviceProfile(mContext);
        pref_drawer_bg_color_style = (SummaryListPreference) findPreference("pref_drawer_bg_color_style");
        if (pref_drawer_bg_color_style != null) {
            SettingData.getDrawerBgColor();
            pref_drawer_bg_color_style.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    int colorBg = 0;
                    // The new value is the chosen entry value of the list; the three branches
                    // below match it by exact text, so any value other than the four named styles
                    // falls through to the custom picker.
                    CharSequence colorStr = (CharSequence) o;
                    if (TextUtils.equals("Light", colorStr)) {
                        colorBg = getResources().getColor(R.color.allapps_icon_text_dark_color);
                    } else if (TextUtils.equals("Dark", colorStr) || TextUtils.equals("Transparent", colorStr) || TextUtils.equals("Blur wallpaper", colorStr)) {
                        // Dark, Transparent and Blur wallpaper all store this same fixed ARGB
                        // color; only Light uses a resource color.
                        colorBg = Color.parseColor("#DFffffff");
                    } else {
                        // Custom color: let the user pick one
                        final ColorPickerPreference colorPicker = new ColorPickerPreference(getActivity());
                        colorPicker.setKey("pref_drawer_bg_color");
                        colorPicker.setHexValueEnabled(true);
                        colorPicker.setAlphaSliderEnabled(true);
                        // Seeds the picker with the stored custom color so the dialog opens on the
                        // current choice.
                        colorPicker.onColorChanged(SettingData.getDrawerCustomBgColor());
                        colorPicker.showDialog();
                        colorPicker.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object o) {
                                // The picker reports its color as an Integer, which is saved
                                // through SettingData rather than under "ui_drawer_color".
                                SettingData.setDrawerCustomBgColor((int) o);
                                return true;
                            }
                        });
                        // Returns before the write below, so the custom branch leaves
                        // "ui_drawer_color" unchanged while still accepting the list selection.
                        return true;
                    }
                    LauncherPrefs.putInt("ui_drawer_color", colorBg);
                    return true;
                }
            });
        }


        //===========================Drawer grid Setting Begin============================
        pref_drawer_portrait_grid = findPreference("ui_drawer_portrait_grid");
        pref_drawer_portrait_grid.setSummary(SettingsProvider.getIntCustomDefault("pref_drawer_grid_row_size", 5) + " x " + SettingsProvider.getDrawerGridColumn(getContext()));

        if (pref_drawer_portrait_grid != null) {
            pref_drawer_portrait_grid.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Requires the fragment's context to be an Activity, since the cast fails
                    // otherwise.
                    LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
                    View view = inflater.inflate(R.layout.two_number_picker_preference_layout, null);
                    final NumberPicker rowPicker = (NumberPicker) view.findViewById(R.id.picker1);
                    // Both pickers allow 3 to 12 cells; the stored row count defaults to 5 when
                    // nothing has been saved.
                    rowPicker.setMaxValue(12);
                    rowPicker.setMinValue(3);
                    rowPicker.setValue(SettingsProvider.getIntCustomDefault("pref_drawer_grid_row_size", 5));
                    setDividerColor(rowPicker, getContext().getResources().getColor(R.color.theme_text_color));
                    setNumberPickerDivider(rowPicker);
                    TextView rowStr = (TextView) view.findViewById(R.id.title1);
                    rowStr.setText(R.string.row);
                    final NumberPicker columnPicker = (NumberPicker) view.findViewById(R.id.picker2);
                    columnPicker.setMaxValue(12);
                    columnPicker.setMinValue(3);
                    columnPicker.setValue(SettingsProvider.getDrawerGridColumn(mContext));
                    setDividerColor(columnPicker, getContext().getResources().getColor(R.color.theme_text_color));
                    setNumberPickerDivider(columnPicker);
                    TextView columnStr = (TextView) view.findViewById(R.id.title2);
                    columnStr.setText(R.string.column);
                    final MaterialDialog dialog = new MaterialDialog(getContext());
                    dialog.setTitle(R.string.drawer_grid).setContentView(view).setPositiveButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // These keys are the ones read back for the summary and the initial
                            // row value when the screen or dialog is next shown.
                            LauncherPrefs.putInt("pref_drawer_grid_row_size", rowPicker.getValue());
                            LauncherPrefs.putInt("pref_drawer_grid_cloumn_size", columnPicker.getValue());
                            pref_drawer_portrait_grid.setSummary(rowPicker.getValue() + " x " + columnPicker.getValue());
                            dialog.dismiss();

                            LauncherAppState app = LauncherAppState.getInstance(getContext());
                            InvariantDeviceProfile mInvDevice = app.getInvariantDeviceProfile();
                            final DeviceProfile deviceProfile = mInvDevice.getDeviceProfile(getContext());

                            // Shrink drawer icons and text when the chosen grid leaves cells smaller than the icon
                            Point minCellSize = new Point();
                            Point mTotalWorkspacePadding = deviceProfile.getTotalWorkspacePadding();
                            // Cell size is the available size minus workspace padding, split by
                            // the chosen counts, so more columns or rows give smaller cells.
                            minCellSize.x = DeviceProfile.calculateCellWidth(deviceProfile.availableWidthPx - mTotalWorkspacePadding.x, columnPicker.getValue());
                            minCellSize.y = DeviceProfile.calculateCellHeight(deviceProfile.availableHeightPx - mTotalWorkspacePadding.y, rowPicker.getValue());

                            // 100 acts as a marker for no shrink needed; any real factor computed
                            // below is at most about 1 because it is only set when the cell is
                            // smaller than the icon.
                            float maxScale = 100f;
                            float iconSize = deviceProfile.iconSizePx;
                            if (minCellSize.x < iconSize) {
                                maxScale = minCellSize.x / iconSize;
                            }
                            // The height test uses 80% of the cell height. Example: icon 100 px,
                            // cell 80 x 110 px gives 80/100 = 0.8 from width, then 110 x 0.8 = 88
                            // < 100 gives 0.88, and the minimum 0.8 is stored.
                            if ((minCellSize.y * 0.8) < iconSize) {
                                maxScale = Math.min(maxScale, minCellSize.y / iconSize * 0.8f);
                            }
                            // When both cell dimensions fit the icon, no scale is written and
                            // earlier icon scale and text size values stay as they were.
                            if (maxScale < 100f) {
                                // The same factor is stored for both the icon scale and the text
                                // size.
                                LauncherPrefs.putFloat("ui_drawer_icon_scale", maxScale);
                                LauncherPrefs.putFloat("ui_drawer_text_size", maxScale);
                            }
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
                    // The dialog alone handles the click; saving happens only in the confirm
                    // handler.
                    return false;
                }
            });
        }
        pref_drawer_style = (SummaryListPreference) findPreference("ui_drawer_style");
        if (pref_drawer_style != null) {
            pref_drawer_style.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    // Returning false rejects the new style value, so the style cannot change
                    // while the grid entry is absent.
                    if (pref_drawer_portrait_grid == null) {
                        return false;
                    }
                    // Only the "horizontal" style enables the grid entry; every other value
                    // disables it.
                    if (TextUtils.equals(((String) o), "horizontal")) {
                        pref_drawer_portrait_grid.setEnabled(true);
                    } else {
                        pref_drawer_portrait_grid.setEnabled(false);
                    }
                    return true;
                }
            });
        }
        //===========================Drawer layout Setting End============================

//============================Drawer Recent Setting==================================
        pref_enable_recent_apps_section = (CheckBoxPreference)
                findPreference("pref_enable_recent_apps_section");

        if (pref_enable_recent_apps_section != null) {
            // The recent apps checkbox gets its click behavior from
            // SettingsActivity.setupPrimePreferenceClick, which receives this fragment's context.
            SettingsActivity.setupPrimePreferenceClick(getContext(), pref_enable_recent_apps_section);
        }
    }

    /**
     * Set color of NumberPicker divider line.
     */
    static void setDividerColor(NumberPicker picker, int color) {

        Field dividerField = null;
        try {
            // Reads NumberPicker's private divider drawable by field name; if that field does not
            // exist on the running platform, the exception is printed and the picker keeps its
            // default divider.
            dividerField = NumberPicker.class.getDeclaredField("mSelectionDivider");
            if (dividerField != null) {
                dividerField.setAccessible(true);
                // The divider is replaced with a flat drawable of the given color.
                ColorDrawable colorDrawable = new ColorDrawable(color);
                dividerField.set(picker, colorDrawable);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set NumberPicker divider line height.
     */
    static void setNumberPickerDivider(NumberPicker picker) {
        // Searches the declared fields by name instead of asking for one directly, so a missing
        // field just ends the loop without throwing.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                // The raw value 2 is written unchanged, with no dp conversion in this method.
                int dividerHeight = 2;
                try {
                    pf.set(picker, dividerHeight);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the first match since only one field carries this name.
                break;
            }
        }
    }
}
