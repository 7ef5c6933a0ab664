package com.gs8.launcher.pageindicators;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Shows how many pages a pager has and which one is on screen. */
public abstract class PageIndicator extends View {
    protected int mNumPages = 1;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The pager's scroll, from 0 to totalScroll.
    public abstract void setScroll(int currentScroll, int totalScroll);

    public abstract void setActiveMarker(int activePage);

    public void setMarkersCount(int numMarkers) {
        mNumPages = numMarkers;
        requestLayout();
        invalidate();
    }
}
