/*
 * Stand-in for the in-house preference library's colour swatch
 * (com.preferencelib.preferences.colorpicker.ui.ColorPickerSwatch, no registry serves it): a round
 * spot of the colour it is given.
 */
package com.preferencelib.preferences.colorpicker.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColorPickerSwatch extends ImageView {
    private final GradientDrawable mSpot = new GradientDrawable();

    public ColorPickerSwatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpot.setShape(GradientDrawable.OVAL);
        mSpot.setStroke(Math.round(getResources().getDisplayMetrics().density), 0x33000000);
        setImageDrawable(mSpot);
    }

    public void setColor(int color) {
        mSpot.setColor(color);
        invalidate();
    }
}
