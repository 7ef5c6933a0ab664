package com.gs8.launcher.colorpicker.ui;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

/** A round spot of a colour, with a thin outline so that light colours show too. */
public class TestStateDrawable extends GradientDrawable {

    public TestStateDrawable(Resources res, int color) {
        float density = res.getDisplayMetrics().density;
        setShape(OVAL);
        setColor(color);
        setStroke(Math.round(density), 0x33000000);
        setSize(Math.round(32 * density), Math.round(32 * density));
    }
}
