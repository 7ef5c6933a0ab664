package com.gs8.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** The desktop: its items laid out on the grid of cells, shrunk while the overview shows. */
public class Workspace extends ViewGroup {
    private static final float OVERVIEW_SCALE = 0.8f;

    private AnimatorSet mStateAnimation;
    private boolean mIsSwitchingState;
    private final GestureDetector mGestureDetector;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A swipe up on the desktop opens the apps drawer.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Launcher launcher = Launcher.getLauncher(getContext());
                if (velocityY < 0 && Math.abs(velocityY) > Math.abs(velocityX) && !mIsSwitchingState
                        && !Launcher.isShowTeachingView && !launcher.isAllAppsVisible()) {
                    launcher.showAppsView(true, true, false);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public boolean isSwitchingState() {
        return mIsSwitchingState;
    }

    void addInScreen(View child, int cellX, int cellY, int spanX, int spanY) {
        LayoutParams lp = new LayoutParams(cellX, cellY, spanX, spanY);
        addView(child, lp);
    }

    // Shrinks the desktop for the overview, or restores it.
    void setOverviewMode(boolean overview, boolean animated) {
        float scale = overview ? OVERVIEW_SCALE : 1f;
        if (mStateAnimation != null) {
            mStateAnimation.cancel();
        }
        if (!animated) {
            setScaleX(scale);
            setScaleY(scale);
            return;
        }
        mStateAnimation = LauncherAnimUtils.createAnimatorSet();
        mStateAnimation.playTogether(ObjectAnimator.ofFloat(this, SCALE_X, scale),
                ObjectAnimator.ofFloat(this, SCALE_Y, scale));
        mStateAnimation.setDuration(250);
        mStateAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsSwitchingState = false;
            }
        });
        mIsSwitchingState = true;
        mStateAnimation.start();
    }

    private int cellWidth(int width) {
        DeviceProfile grid = LauncherAppState.getIDP(getContext()).getDeviceProfile(getContext());
        return DeviceProfile.calculateCellWidth(width - grid.getTotalWorkspacePadding().x, grid.inv.numColumns);
    }

    private int cellHeight(int height) {
        DeviceProfile grid = LauncherAppState.getIDP(getContext()).getDeviceProfile(getContext());
        return DeviceProfile.calculateCellHeight(height - grid.getTotalWorkspacePadding().y, grid.inv.numRows);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int cellWidth = cellWidth(width);
        int cellHeight = cellHeight(height);
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(lp.spanX * cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.spanY * cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int padding = LauncherAppState.getIDP(getContext()).getDeviceProfile(getContext()).edgeMarginPx;
        int cellWidth = cellWidth(r - l);
        int cellHeight = cellHeight(b - t);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = padding + lp.cellX * cellWidth;
            int top = padding + lp.cellY * cellHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /** Where an item sits on the grid. */
    static class LayoutParams extends ViewGroup.LayoutParams {
        final int cellX, cellY, spanX, spanY;

        LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }
}
