package com.welrovan.sidebar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

// The on/off switch of the settings rows (kyleduo's SwitchButton in the original).
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Sets the state without the thumb's slide.
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
        jumpDrawablesToCurrentState();
    }
}
