package com.gs8.launcher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gs8.launcher.util.GridOccupancy;

/**
 * A page of a grid of cells. Child 0 is the layer the click feedback is drawn on; child 1 holds
 * the icons, each on its cell.
 */
public class CellLayout extends ViewGroup {
    private int mCountX;
    private int mCountY;
    private int mCellWidth;
    private int mCellHeight;
    private int mFixedCellWidth = -1;
    private int mFixedCellHeight = -1;
    public GridOccupancy mOccupied;
    private final ShortcutAndWidgetContainer mShortcutsAndWidgets;
    private View.OnTouchListener mInterceptTouchListener;

    public CellLayout(Context context) {
        super(context);
        InvariantDeviceProfile inv = LauncherAppState.getIDP(context);
        mCountX = inv.numColumns;
        mCountY = inv.numRows;
        mOccupied = new GridOccupancy(mCountX, mCountY);
        addView(new View(context));
        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        addView(mShortcutsAndWidgets);
    }

    public int getCountX() {
        return mCountX;
    }

    public int getCountY() {
        return mCountY;
    }

    public void setGridSize(int x, int y) {
        mCountX = x;
        mCountY = y;
        mOccupied = new GridOccupancy(mCountX, mCountY);
        requestLayout();
    }

    // Cells of a fixed size instead of the page's size shared out.
    public void setCellDimensions(int width, int height) {
        mFixedCellWidth = mCellWidth = width;
        mFixedCellHeight = mCellHeight = height;
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mCountX);
    }

    // In a right-to-left layout, cell 0 is on the right.
    public void setInvertIfRtl() {
        mShortcutsAndWidgets.setInvertIfRtl(true);
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return mShortcutsAndWidgets;
    }

    public View getChildAt(int x, int y) {
        return mShortcutsAndWidgets.getChildAt(x, y);
    }

    public void setOnInterceptTouchListener(View.OnTouchListener listener) {
        mInterceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mInterceptTouchListener != null && mInterceptTouchListener.onTouch(this, ev);
    }

    // Adds the child on its cell, if the cell is on the grid.
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params,
            boolean markCells) {
        if (params.cellX < 0 || params.cellX > mCountX - 1 || params.cellY < 0 || params.cellY > mCountY - 1) {
            return false;
        }
        if (params.cellHSpan < 0) params.cellHSpan = mCountX;
        if (params.cellVSpan < 0) params.cellVSpan = mCountY;
        child.setId(childId);
        mShortcutsAndWidgets.addView(child, index, params);
        if (markCells) {
            mOccupied.markCells(params.cellX, params.cellY, params.cellHSpan, params.cellVSpan, true);
        }
        return true;
    }

    // Moves a child to another cell, sliding it there over the duration.
    public boolean animateChildToPosition(final View child, int cellX, int cellY, int duration,
            int delay, boolean permanent, boolean adjustOccupied) {
        if (child == null || child.getParent() != mShortcutsAndWidgets) {
            return false;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (adjustOccupied) {
            mOccupied.markCells(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, false);
            mOccupied.markCells(cellX, cellY, lp.cellHSpan, lp.cellVSpan, true);
        }
        int oldLeft = mShortcutsAndWidgets.cellLeft(lp.cellX, lp.cellHSpan);
        int oldTop = mShortcutsAndWidgets.cellTop(lp.cellY);
        lp.cellX = cellX;
        lp.cellY = cellY;
        child.setTranslationX(oldLeft - mShortcutsAndWidgets.cellLeft(cellX, lp.cellHSpan));
        child.setTranslationY(oldTop - mShortcutsAndWidgets.cellTop(cellY));
        child.animate().translationX(0f).translationY(0f).setDuration(duration).setStartDelay(delay);
        mShortcutsAndWidgets.requestLayout();
        return true;
    }

    // The cell (for the span) whose centre is nearest to the pixel, taken or not.
    public int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        if (result == null) result = new int[2];
        double best = Double.MAX_VALUE;
        for (int y = 0; y + spanY <= mCountY; y++) {
            for (int x = 0; x + spanX <= mCountX; x++) {
                float centerX = getPaddingLeft() + mShortcutsAndWidgets.cellLeft(x, spanX) + spanX * mCellWidth / 2f;
                float centerY = getPaddingTop() + mShortcutsAndWidgets.cellTop(y) + spanY * mCellHeight / 2f;
                double distance = Math.hypot(centerX - pixelX, centerY - pixelY);
                if (distance < best) {
                    best = distance;
                    result[0] = x;
                    result[1] = y;
                }
            }
        }
        return result;
    }

    @Override
    public void removeView(View view) {
        if (view == null) return;
        LayoutParams lp = view.getLayoutParams() instanceof LayoutParams ? (LayoutParams) view.getLayoutParams() : null;
        if (lp != null && view.getParent() == mShortcutsAndWidgets) {
            mOccupied.markCells(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, false);
        }
        mShortcutsAndWidgets.removeView(view);
    }

    @Override
    public void removeAllViews() {
        mOccupied.clear();
        mShortcutsAndWidgets.removeAllViews();
    }

    // Empties the page while it is out of the pager's loaded range.
    public void removeAllViewsOnPage() {
        removeAllViews();
        setLayerType(LAYER_TYPE_NONE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int childHeight = heightSize - getPaddingTop() - getPaddingBottom();
        if (mFixedCellWidth < 0 || mFixedCellHeight < 0) {
            mCellWidth = DeviceProfile.calculateCellWidth(childWidth, mCountX);
            mCellHeight = DeviceProfile.calculateCellHeight(childHeight, mCountY);
        }
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mCountX);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(getPaddingLeft(), getPaddingTop(),
                    r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    /** The cell of a child and the cells it spans. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
