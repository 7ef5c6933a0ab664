package com.calvetec.data;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

// The charging fill of the battery icon: shows the part of the drawable up to its level, from the left.
public final class LevelDrawable extends ClipDrawable {

    public LevelDrawable(Drawable drawable) {
        super(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }
}
