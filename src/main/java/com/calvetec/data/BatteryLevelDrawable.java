package com.calvetec.data;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

// The cooler's gauge: shows the part of the drawable up to its level, from the bottom.
public final class BatteryLevelDrawable extends ClipDrawable {

    public BatteryLevelDrawable(Drawable drawable) {
        super(drawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);
    }
}
