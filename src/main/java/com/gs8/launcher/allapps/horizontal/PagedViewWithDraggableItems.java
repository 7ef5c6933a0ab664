package com.gs8.launcher.allapps.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gs8.launcher.PagedView;

/**
 * A pager whose items can be picked up: once an item is being dragged, the pages stop scrolling.
 * Subclasses decide when a touch becomes a drag ({@link #determineDraggingStart}).
 */
public abstract class PagedViewWithDraggableItems extends PagedView implements View.OnTouchListener {
    private boolean mIsDragging;

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Starts dragging the item; false if a drag is already going on.
    protected boolean beginDragging(View v) {
        boolean wasDragging = mIsDragging;
        mIsDragging = true;
        return !wasDragging;
    }

    protected void determineDraggingStart(MotionEvent ev) {
    }

    @Override
    protected void determineScrollingStart(MotionEvent ev) {
        if (!mIsDragging) super.determineScrollingStart(ev);
    }

    private void handleTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrolling() && !mIsDragging) {
                    determineDraggingStart(ev);
                }
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
