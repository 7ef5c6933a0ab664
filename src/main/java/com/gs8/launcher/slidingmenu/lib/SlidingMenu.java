package com.gs8.launcher.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

/** The panel that slides the sidebar in beside the desktop. */
public class SlidingMenu extends FrameLayout {
    private boolean mSlidingEnabled = true;

    public SlidingMenu(Context context) {
        super(context);
    }

    // Whether a swipe may slide the panel open (off while the tutorial runs).
    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }
}
