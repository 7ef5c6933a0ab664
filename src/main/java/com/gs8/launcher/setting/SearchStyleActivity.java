package com.gs8.launcher.setting;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gs8.launcher.colorpicker.ColorPickerPreference;
import com.gs8.launcher.colorpicker.ui.TestStateDrawable;
import com.welrovan.s8.galaxys.launcher.R;

/**
 * The desktop search bar's style: its shape (0-5, 5 without a background) and colour, previewed;
 * each change is saved and told to the search bar ("search_style_action").
 */
public class SearchStyleActivity extends AppCompatActivity {
    private View mPreview;
    private ImageView mColorIcon;
    private int mShape;
    private int mColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_style_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mShape = SettingsProvider.getIntCustomDefault("ui_desktop_search_bar_background", 1);
        mColor = SettingsProvider.getIntCustomDefault("ui_desktop_search_bar_color",
                getResources().getColor(R.color.search_bar_default_color));
        mPreview = findViewById(R.id.search_style_preview);
        mColorIcon = findViewById(R.id.search_style_color);

        RadioGroup shapes = findViewById(R.id.search_style_shapes);
        String[] names = getResources().getStringArray(R.array.search_bar_style_entries);
        for (int i = 0; i < names.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(names[i]);
            shapes.addView(button);
        }
        shapes.check(mShape + 1);
        shapes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mShape = checkedId - 1;
                save();
            }
        });
        mColorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerPreference colorPicker = new ColorPickerPreference(SearchStyleActivity.this);
                colorPicker.setKey("ui_desktop_search_bar_color");
                colorPicker.setHexValueEnabled(true);
                colorPicker.setAlphaSliderEnabled(true);
                colorPicker.onColorChanged(mColor);
                colorPicker.showDialog();
                colorPicker.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        mColor = (Integer) newValue;
                        save();
                        return true;
                    }
                });
            }
        });
        showStyle();
    }

    private void showStyle() {
        mPreview.setBackground(new SearchDrawable(this, mShape, mColor, 0));
        mColorIcon.setImageDrawable(new TestStateDrawable(getResources(), mColor));
    }

    void save() {
        LauncherPrefs.putInt("ui_desktop_search_bar_background", mShape);
        LauncherPrefs.putInt("ui_desktop_search_bar_color", mColor);
        showStyle();
        sendBroadcast(new Intent("search_style_action"));
    }
}
