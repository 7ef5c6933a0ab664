/*
 * Stand-in for Google Mobile Ads' banner AdView (play-services-ads, not served here): an empty
 * view; no banner ever fills it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
