package com.gs8.launcher.pageindicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.welrovan.s8.galaxys.launcher.R;

/** One dot a page, centred in a row; the dot of the page on screen in the active colour. */
public class PageIndicatorDots extends PageIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotRadius;
    private int mActiveColor = 0xFFFFFFFF;
    private int mInActiveColor = 0x66FFFFFF;
    private int mActivePage;

    public PageIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotRadius = getResources().getDimension(R.dimen.page_indicator_dot_size) / 2;
    }

    public void setActiveColor(int color) {
        mActiveColor = color;
        invalidate();
    }

    public void setInActiveColor(int color) {
        mInActiveColor = color;
        invalidate();
    }

    // The nearest page to the scroll is the active one.
    @Override
    public void setScroll(int currentScroll, int totalScroll) {
        if (mNumPages <= 1 || totalScroll <= 0) return;
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            currentScroll = totalScroll - currentScroll;
        }
        setActiveMarker(Math.round(currentScroll * (mNumPages - 1) / (float) totalScroll));
    }

    @Override
    public void setActiveMarker(int activePage) {
        if (mActivePage != activePage) {
            mActivePage = activePage;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mNumPages <= 1) return;
        float gap = mDotRadius * 4;
        float startX = (getWidth() - gap * (mNumPages - 1)) / 2;
        float y = getHeight() / 2f;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < mNumPages; i++) {
            int slot = rtl ? mNumPages - 1 - i : i;
            mPaint.setColor(i == mActivePage ? mActiveColor : mInActiveColor);
            canvas.drawCircle(startX + slot * gap, y, mDotRadius, mPaint);
        }
    }
}
