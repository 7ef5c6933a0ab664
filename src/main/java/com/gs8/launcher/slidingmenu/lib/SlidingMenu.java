package com.gs8.launcher.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The panel that slides the sidebar in beside the desktop: a swipe to the right over the desktop
 * draws the menu in from the left edge, a swipe to the left (or {@link #showContent}) puts it away.
 */
public class SlidingMenu extends FrameLayout {
    private boolean mSlidingEnabled = true;
    private View mMenu;
    private boolean mMenuShowing;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;
    private OnOpenedListener mOpenedListener;
    private OnClosedListener mClosedListener;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Whether a swipe may slide the panel open (off while the tutorial runs).
    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    /** Puts the activity's content inside this view and the menu over it, hidden to the left. */
    public void attachToActivity(Activity activity, View menu) {
        ViewGroup decorContent = (ViewGroup) activity.findViewById(android.R.id.content);
        View content = decorContent.getChildAt(0);
        decorContent.removeView(content);
        addView(content);
        mMenu = menu;
        mMenu.setVisibility(INVISIBLE);
        addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decorContent.addView(this);
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        slideTo(0, true);
    }

    public void showContent() {
        slideTo(-getWidth(), false);
    }

    private void slideTo(float x, final boolean showing) {
        mMenu.setVisibility(VISIBLE);
        mMenu.animate().translationX(x).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!showing) {
                    mMenu.setVisibility(INVISIBLE);
                }
            }
        }).start();
        if (showing != mMenuShowing) {
            mMenuShowing = showing;
            if (showing && mOpenedListener != null) {
                mOpenedListener.onOpened();
            } else if (!showing && mClosedListener != null) {
                mClosedListener.onClosed();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mMenu != null && !mMenuShowing) {
            mMenu.setTranslationX(-w);
        }
    }

    // A horizontal swipe that opens a closed menu or closes an open one becomes this view's drag.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mSlidingEnabled && mMenu != null && startsDrag(ev);
    }

    private boolean startsDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                boolean toggles = mMenuShowing ? dx < -mTouchSlop : dx > mTouchSlop;
                // (two fingers make a desktop gesture, not a slide)
                if (toggles && ev.getPointerCount() == 1 && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    mMenu.setVisibility(VISIBLE);
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled || mMenu == null) {
            return false;
        }
        if (!mDragging) {
            // A touch that no child took: watch it for a swipe.
            startsDrag(ev);
            return true;
        }
        float dx = ev.getX() - mDownX;
        float x = Math.max(-getWidth(), Math.min(0, (mMenuShowing ? 0 : -getWidth()) + dx));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mMenu.setTranslationX(x);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (x > -getWidth() / 2f) {
                    showMenu();
                } else {
                    showContent();
                }
                break;
        }
        return true;
    }
}
