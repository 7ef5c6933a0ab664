package com.gs8.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.gs8.launcher.pageindicators.PageIndicator;
import com.welrovan.s8.galaxys.launcher.R;

import java.util.ArrayList;

/**
 * A horizontal pager: each child is a page as wide as the view. A swipe moves the pages with the
 * finger and snaps to the nearest one, a fling to the next. Pages are made by {@link #syncPages()}
 * and filled by {@link #syncPageItems(int)} once the data is ready, only those in the loaded range.
 */
public abstract class PagedView extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {
    protected static final int INVALID_PAGE = -1;
    private static final int PAGE_SNAP_ANIMATION_DURATION = 550;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    // A slow drag past this part of a page moves to the next page.
    private static final float SIGNIFICANT_MOVE_THRESHOLD = 0.4f;
    private static final int FLING_THRESHOLD_VELOCITY = 500;

    protected int mCurrentPage;
    protected int mNextPage = INVALID_PAGE;
    protected boolean mIsRtl;
    protected PageIndicator mPageIndicator;
    protected int mMaxScrollX;
    protected int[] mTempVisiblePagesRange = new int[2];

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMaximumVelocity;
    private int mFlingThresholdVelocity;
    private int mTouchState = TOUCH_STATE_REST;
    private float mDownMotionX;
    private float mDownMotionY;
    private float mLastMotionX;
    private boolean mIsDataReady = false;
    private final ArrayList<Boolean> mDirtyPageContent = new ArrayList<>();

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingThresholdVelocity = (int) (FLING_THRESHOLD_VELOCITY * getResources().getDisplayMetrics().density);
        mCurrentPage = 0;
        setOnHierarchyChangeListener(this);
    }

    public void initParentViews(View parent) {
        if (mPageIndicator != null) {
            mPageIndicator.setMarkersCount(getChildCount());
            mPageIndicator.setActiveMarker(getNextPage());
        }
    }

    protected boolean isDataReady() {
        return mIsDataReady;
    }

    protected void setDataIsReady() {
        mIsDataReady = true;
    }

    // Whether a swipe past the last page goes on to the first; these pages stop at the ends.
    protected boolean isLooper() {
        return false;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getNextPage() {
        return mNextPage != INVALID_PAGE ? mNextPage : mCurrentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    protected int indexToPage(int index) {
        return index;
    }

    protected int getViewportWidth() {
        return getMeasuredWidth();
    }

    // The scroll at which the page fills the view.
    protected int getScrollForPage(int index) {
        int slot = mIsRtl ? getChildCount() - 1 - index : index;
        return slot * getViewportWidth();
    }

    private int validateNewPage(int page) {
        return Math.max(0, Math.min(page, getPageCount() - 1));
    }

    public void setCurrentPage(int currentPage) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            mNextPage = INVALID_PAGE;
        }
        if (getChildCount() == 0) {
            return;
        }
        mCurrentPage = validateNewPage(currentPage);
        scrollTo(getScrollForPage(mCurrentPage), 0);
        notifyPageSwitchListener();
        invalidate();
    }

    // The page indicator follows the page the pager is on or moving to.
    protected void notifyPageSwitchListener() {
        if (mPageIndicator != null) {
            mPageIndicator.setActiveMarker(getNextPage());
            mPageIndicator.setContentDescription(getCurrentPageDescription());
        }
    }

    protected String getCurrentPageDescription() {
        return String.format(getContext().getString(R.string.default_scroll_format),
                getNextPage() + 1, getChildCount());
    }

    // Where a vertical edge effect would start and end; these pages show none.
    protected void getEdgeVerticalPosition(int[] pos) {
    }

    // Called with the distance dragged past the first or last page; the pages stop there.
    protected void overScroll(float amount) {
    }

    protected void snapToPage(int whichPage) {
        snapToPage(whichPage, PAGE_SNAP_ANIMATION_DURATION);
    }

    protected void snapToPage(int whichPage, int duration) {
        whichPage = validateNewPage(whichPage);
        snapToPage(whichPage, getScrollForPage(whichPage) - getScrollX(), duration);
    }

    protected void snapToPage(int whichPage, int delta, int duration) {
        mNextPage = validateNewPage(whichPage);
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
        notifyPageSwitchListener();
        invalidate();
    }

    protected void snapToDestination() {
        int width = getViewportWidth();
        if (width <= 0 || getChildCount() == 0) return;
        int slot = Math.round(getScrollX() / (float) width);
        snapToPage(mIsRtl ? getChildCount() - 1 - slot : slot);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        } else if (mNextPage != INVALID_PAGE) {
            mCurrentPage = validateNewPage(mNextPage);
            mNextPage = INVALID_PAGE;
            notifyPageSwitchListener();
            if (mIsDataReady) {
                loadAssociatedPages(mCurrentPage, false);
            }
        }
    }

    protected int getAssociatedLowerPageBound(int page) {
        return Math.max(0, page - 1);
    }

    protected int getAssociatedUpperPageBound(int page) {
        return Math.min(page + 1, getChildCount() - 1);
    }

    public abstract void syncPages();

    public abstract void syncPageItems(int page);

    // Fills the pages around the given one that are not filled yet and empties the others;
    // immediateAndOnly fills just the given page.
    public void loadAssociatedPages(int page, boolean immediateAndOnly) {
        final int count = getChildCount();
        if (page >= count) {
            return;
        }
        int lowerPageBound = getAssociatedLowerPageBound(page);
        int upperPageBound = getAssociatedUpperPageBound(page);
        while (mDirtyPageContent.size() < count) {
            mDirtyPageContent.add(true);
        }
        for (int i = 0; i < count; ++i) {
            if (i < lowerPageBound || i > upperPageBound) {
                View layout = getPageAt(i);
                if (layout instanceof CellLayout
                        && ((CellLayout) layout).getShortcutsAndWidgets().getChildCount() > 0) {
                    ((CellLayout) layout).removeAllViewsOnPage();
                }
                mDirtyPageContent.set(i, true);
            }
        }
        for (int i = 0; i < count; ++i) {
            if (i != page && immediateAndOnly) {
                continue;
            }
            if (lowerPageBound <= i && i <= upperPageBound && mDirtyPageContent.get(i)) {
                syncPageItems(i);
                mDirtyPageContent.set(i, false);
            }
        }
    }

    // Makes the pages anew from the data and fills them, then shows the given page (-1 keeps it).
    protected void invalidatePageData(int currentPage, boolean immediateAndOnly) {
        if (!mIsDataReady) {
            return;
        }
        mScroller.forceFinished(true);
        mNextPage = INVALID_PAGE;
        syncPages();
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        if (currentPage > -1) {
            setCurrentPage(Math.min(getPageCount() - 1, currentPage));
        } else if (mCurrentPage > getPageCount() - 1) {
            setCurrentPage(getPageCount() - 1);
        }
        mDirtyPageContent.clear();
        for (int i = 0; i < getChildCount(); ++i) {
            mDirtyPageContent.add(true);
        }
        loadAssociatedPages(mCurrentPage, immediateAndOnly);
        requestLayout();
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (mPageIndicator != null) {
            mPageIndicator.setMarkersCount(getChildCount());
        }
        invalidate();
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (mPageIndicator != null) {
            mPageIndicator.setMarkersCount(getChildCount());
        }
        invalidate();
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        mIsRtl = layoutDirection == LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
        mMaxScrollX = Math.max(0, (getChildCount() - 1) * width);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getPageAt(i);
            int left = getScrollForPage(i) + getPaddingLeft();
            page.layout(left, getPaddingTop(), left + page.getMeasuredWidth(),
                    getPaddingTop() + page.getMeasuredHeight());
        }
        if (mScroller.isFinished() && mNextPage == INVALID_PAGE && getChildCount() > 0) {
            scrollTo(getScrollForPage(validateNewPage(mCurrentPage)), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        acquireVelocityTrackerAndAddMovement(ev);
        if (getChildCount() <= 0) {
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_SCROLLING) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownMotionX = mLastMotionX = ev.getX();
                mDownMotionY = ev.getY();
                boolean finishedScrolling = mScroller.isFinished()
                        || Math.abs(mScroller.getFinalX() - mScroller.getCurrX()) < mTouchSlop;
                if (finishedScrolling) {
                    mTouchState = TOUCH_STATE_REST;
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                        computeScroll();
                    }
                } else {
                    mScroller.abortAnimation();
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                determineScrollingStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouchState();
                break;
        }
        return mTouchState != TOUCH_STATE_REST;
    }

    // A horizontal move past the touch slop starts a swipe.
    protected void determineScrollingStart(MotionEvent ev) {
        float xDiff = Math.abs(ev.getX() - mLastMotionX);
        float yDiff = Math.abs(ev.getY() - mDownMotionY);
        if (xDiff > mTouchSlop && xDiff > yDiff) {
            mTouchState = TOUCH_STATE_SCROLLING;
            mLastMotionX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    protected boolean isScrolling() {
        return mTouchState == TOUCH_STATE_SCROLLING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 0) {
            return super.onTouchEvent(ev);
        }
        acquireVelocityTrackerAndAddMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownMotionX = mLastMotionX = ev.getX();
                mDownMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    int newX = getScrollX() + (int) (mLastMotionX - ev.getX());
                    mLastMotionX = ev.getX();
                    if (newX < 0) {
                        overScroll(newX);
                        newX = 0;
                    } else if (newX > mMaxScrollX) {
                        overScroll(newX - mMaxScrollX);
                        newX = mMaxScrollX;
                    }
                    scrollTo(newX, 0);
                } else {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    float deltaX = ev.getX() - mDownMotionX;
                    boolean isSignificantMove = Math.abs(deltaX) > getViewportWidth() * SIGNIFICANT_MOVE_THRESHOLD;
                    boolean isFling = Math.abs(velocityX) > mFlingThresholdVelocity;
                    // A move to the right shows the page on the left.
                    int step = 0;
                    if ((isSignificantMove && !isFling && deltaX > 0) || (isFling && velocityX > 0)) {
                        step = -1;
                    } else if ((isSignificantMove && !isFling && deltaX < 0) || (isFling && velocityX < 0)) {
                        step = 1;
                    }
                    if (step == 0) {
                        snapToDestination();
                    } else {
                        snapToPage(mCurrentPage + (mIsRtl ? -step : step));
                    }
                }
                resetTouchState();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    snapToDestination();
                }
                resetTouchState();
                break;
        }
        return true;
    }

    private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void resetTouchState() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mTouchState = TOUCH_STATE_REST;
    }

    /** Pages fill the pager. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
