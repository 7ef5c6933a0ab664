/*
 * Checkbox preference that shows a material Switch widget and keeps the switch and the stored
 * value in step. Both a row click and a direct toggle of the switch ask the change listener once.
 * The mPreferenceClick flag tells the switch callback that a row click has already asked.
 * onBindView also picks the summary text, hides the summary when none applies, and colors it for
 * the default launcher key.
 */
package com.gs8.launcher.setting.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.welrovan.s8.galaxys.launcher.R;
import com.material.widget.Switch;
import com.preferencelib.preferences.MMKVCheckBoxPreference;

public class CheckBoxPreference extends MMKVCheckBoxPreference {

    private Switch mCheckboxView;
    /**
     * True between a row click that the change listener accepted and the switch callback it
     * triggers; the callback clears it.
     */
    boolean mPreferenceClick;
    public CheckBoxPreference(Context context,
            AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkBoxPreferenceStyle);
    }

    public CheckBoxPreference(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWidgetLayoutResource(R.layout.preference_widget_switch);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        Switch checkboxView = (Switch) view.findViewById(android.R.id.checkbox);
        if (checkboxView != null) {
            // The listener is detached before the switch is set to the stored value, so rebinding
            // a recycled row is not handled as a user toggle.
            checkboxView.setOnCheckedChangeListener(null);
            checkboxView.setCheckedImmediately(isChecked());
            mCheckboxView = checkboxView;
            mCheckboxView.setOnCheckedChangeListener(mOnCheckedListener);
        }

        final TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        if (summaryView != null) {
            final boolean isChecked = isChecked();
            CharSequence sum;
            boolean useDefaultSummary = true;
            // A non-empty on or off summary wins; otherwise the plain summary is used, and when
            // all are empty the summary view is hidden.
            if (isChecked && !TextUtils.isEmpty((sum = getSummaryOn()))) {
                summaryView.setText(sum);
                useDefaultSummary = false;
            } else if (!isChecked && !TextUtils.isEmpty((sum = getSummaryOff()))) {
                summaryView.setText(sum);
                useDefaultSummary = false;
            }

            if (useDefaultSummary) {
                final CharSequence summary = getSummary();
                if (!TextUtils.isEmpty(summary)) {
                    summaryView.setText(summary);
                    useDefaultSummary = false;
                }
            }

            int newVisibility = View.GONE;
            if (!useDefaultSummary) {
                // Someone has written to it
                newVisibility = View.VISIBLE;
            }
            if (newVisibility != summaryView.getVisibility()) {
                summaryView.setVisibility(newVisibility);
            }
            // For this key, a summary equal to the app name gets the theme's secondary text color
            // and any other text is shown in red.
            if(TextUtils.equals(getKey(), "pref_set_default_launcher")){ 
                String summa = summaryView.getText().toString();
                if(TextUtils.equals(getContext().getResources().getString(R.string.app_name), summa)){
                    TypedValue tv = new TypedValue();
                    int[] attribute = new int[] { android.R.attr.textColorSecondary };
                    // A fresh TypedValue has resourceId 0, so the attribute is read from the
                    // context's theme; 0 is the fallback color.
                    TypedArray array = getContext().obtainStyledAttributes(tv.resourceId, attribute);
                    summaryView.setTextColor(array.getColor(0, 0));
                    array.recycle();
                }else{
                    summaryView.setTextColor(Color.RED);
                }
            }
        }
    }
    @Override 
    protected void onClick() { 
        // The change listener is asked here with the toggled value; once it accepts, the switch is
        // flipped and its callback then stores the value without asking again.
        boolean isChecked = !isChecked();
        mPreferenceClick = true;
            if (callChangeListener(isChecked)) {
                mCheckboxView.setChecked(isChecked);
                // A switch with no Handler is not attached to a window, so the value is stored
                // here directly.
                if (mCheckboxView.getHandler() == null) {
                    setChecked(isChecked);
                }
            } else { 
                mPreferenceClick = false;
            } 
    }
    private Switch.OnCheckedChangeListener mOnCheckedListener = new Switch.OnCheckedChangeListener() {
        @Override 
        public void onCheckedChanged(Switch Switch, final boolean newValue) { 
            // A rejected toggle puts the switch back with setCheckedNoEvent so no second callback
            // fires; the flag is cleared in both branches.
            final boolean newCheckValue = !isChecked();
            if (mPreferenceClick || callChangeListener(newCheckValue)) {
                setChecked(newValue);
            } else {
                Switch.setCheckedNoEvent(!newValue);
            } 
            mPreferenceClick = false;
        } 
    }; 
}
