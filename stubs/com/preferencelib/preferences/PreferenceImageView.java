/*
 * Stand-in for the in-house preference library's PreferenceImageView (no registry serves it): the
 * image view of a preference row's icon.
 */
package com.preferencelib.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PreferenceImageView extends ImageView {

    public PreferenceImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
