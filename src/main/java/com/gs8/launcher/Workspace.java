package com.gs8.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gs8.launcher.dragndrop.DragController;
import com.gs8.launcher.folder.FolderIcon;
import com.gs8.launcher.setting.data.SettingData;

/**
 * The desktop: its items laid out on the grid of cells, shrunk while the overview shows. Items are
 * dragged onto it (from the drawer, or from one cell to another) and off it (to the remove target).
 */
public class Workspace extends ViewGroup implements DropTarget, DragSource {
    private static final float OVERVIEW_SCALE = 0.8f;

    private AnimatorSet mStateAnimation;
    private boolean mIsSwitchingState;
    private final GestureDetector mGestureDetector;
    // The item being dragged from here, hidden on its cell until the drop.
    private View mDragView;
    // Where two fingers came down (x0, y0, x1, y1), until one lifts; a touch with a second finger is no swipe.
    private float[] mTwoFingerStart;
    private boolean mMultiTouch;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Swipes up and down and a double tap on the desktop do what the gesture settings choose.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mMultiTouch || Math.abs(velocityY) <= Math.abs(velocityX)) {
                    return false;
                }
                return velocityY < 0 ? gesture(SettingData.getGestureSwipeUp(), "pref_gesture_swipe_up")
                        : gesture(SettingData.getGestureSwipeDown(), "pref_gesture_swipe_down");
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return gesture(SettingData.getGestureDesktopDoubleTap(), "pref_gesture_desktop_double_tap");
            }
        });
    }

    private boolean gesture(int action, String key) {
        return Launcher.getLauncher(getContext()).onGesture(action, key);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        trackTwoFingers(ev);
        return super.dispatchTouchEvent(ev);
    }

    // When one of two fingers lifts, how far they turned, spread and moved tells a rotation,
    // a pinch or a two-finger swipe (each kind only when one of its gestures has an action).
    private void trackTwoFingers(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mMultiTouch = false;
            mTwoFingerStart = null;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            mMultiTouch = true;
            mTwoFingerStart = ev.getPointerCount() == 2 ? new float[]{ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1)} : null;
        } else if (action == MotionEvent.ACTION_POINTER_UP && mTwoFingerStart != null) {
            float[] s = mTwoFingerStart;
            mTwoFingerStart = null;
            double turn = Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0))
                    - Math.atan2(s[3] - s[1], s[2] - s[0]));
            turn = (turn + 540) % 360 - 180;
            double scale = Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0)) / Math.hypot(s[2] - s[0], s[3] - s[1]);
            float dy = (ev.getY(0) + ev.getY(1) - s[1] - s[3]) / 2;
            if (SettingData.getTwoFingersRotateOn() && Math.abs(turn) > 30) {
                // on screen (y down) a growing angle turns clockwise
                if (turn > 0) gesture(SettingData.getGestureTwoFingersRotateCW(), "pref_gesture_two_fingers_rotate_cw");
                else gesture(SettingData.getGestureTwoFingersRotateCCW(), "pref_gesture_two_fingers_rotate_ccw");
            } else if (SettingData.getPinchGestureOn() && (scale < 0.75 || scale > 1.33)) {
                if (scale < 1) gesture(SettingData.getGesturePinchIn(), "pref_gesture_pinch_in");
                else gesture(SettingData.getGesturePinchOut(), "pref_gesture_pinch_out");
            } else if (SettingData.getTwoFingersUpDownOn() && Math.abs(dy) > Utilities.pxFromDp(48, getResources().getDisplayMetrics())) {
                if (dy < 0) gesture(SettingData.getGestureTwoFingersUp(), "pref_gesture_two_fingers_up");
                else gesture(SettingData.getGestureTwoFingersDown(), "pref_gesture_two_fingers_down");
            }
        }
    }

    public boolean isSwitchingState() {
        return mIsSwitchingState;
    }

    void addInScreen(View child, int cellX, int cellY, int spanX, int spanY) {
        LayoutParams lp = new LayoutParams(cellX, cellY, spanX, spanY);
        addView(child, lp);
    }

    // Picks up a desktop item.
    void startDrag(View child, DragController dragController) {
        dragController.startDrag(child, this, (ItemInfo) child.getTag());
        mDragView = child;
        child.setVisibility(INVISIBLE);
    }

    // The first free cell in reading order, or null when the desktop is full.
    int[] findFirstFreeCell() {
        return findFirstFreeCell(1, 1);
    }

    // The first free place of the span in reading order, or null when there is none.
    int[] findFirstFreeCell(int spanX, int spanY) {
        InvariantDeviceProfile inv = LauncherAppState.getIDP(getContext());
        for (int y = 0; y + spanY <= inv.numRows; y++) {
            for (int x = 0; x + spanX <= inv.numColumns; x++) {
                if (isFree(x, y, spanX, spanY)) {
                    return new int[]{x, y};
                }
            }
        }
        return null;
    }

    // Whether no item but the dragged one covers the cells.
    private boolean isFree(int cellX, int cellY, int spanX, int spanY) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child != mDragView && cellX < lp.cellX + lp.spanX && lp.cellX < cellX + spanX
                    && cellY < lp.cellY + lp.spanY && lp.cellY < cellY + spanY) {
                return false;
            }
        }
        return true;
    }

    // The item (other than the dragged one) on the cell, or null.
    private View itemAt(int cellX, int cellY) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child != mDragView && lp.cellX <= cellX && cellX < lp.cellX + lp.spanX
                    && lp.cellY <= cellY && cellY < lp.cellY + lp.spanY) {
                return child;
            }
        }
        return null;
    }

    // The cell the dragged item would take: where its picture's centre is, or null off the grid.
    private int[] findDropCell(DragObject d) {
        LayoutParams lp = d.dragSource == this ? (LayoutParams) mDragView.getLayoutParams() : null;
        int spanX = lp != null ? lp.spanX : 1;
        int spanY = lp != null ? lp.spanY : 1;
        int padding = LauncherAppState.getIDP(getContext()).getDeviceProfile(getContext()).edgeMarginPx;
        float centerX = d.x - d.xOffset + d.dragView.getDragRegion().width() / 2f - getLeft() - padding;
        float centerY = d.y - d.yOffset + d.dragView.getDragRegion().height() / 2f - getTop() - padding;
        int cellX = (int) Math.floor(centerX / cellWidth(getWidth()) - (spanX - 1) / 2f);
        int cellY = (int) Math.floor(centerY / cellHeight(getHeight()) - (spanY - 1) / 2f);
        InvariantDeviceProfile inv = LauncherAppState.getIDP(getContext());
        if (cellX < 0 || cellY < 0 || cellX + spanX > inv.numColumns || cellY + spanY > inv.numRows) {
            return null;
        }
        return new int[]{cellX, cellY};
    }

    @Override
    public boolean isDropEnabled() {
        return isShown();
    }

    // Only on free cells of the grid, or an app on an app or a folder; from elsewhere only apps
    // (a folder of the dock stays there).
    @Override
    public boolean acceptDrop(DragObject d) {
        int[] cell = findDropCell(d);
        if (cell == null || d.dragSource != this && !(d.dragInfo instanceof AppInfo)) {
            return false;
        }
        if (FolderIcon.willAcceptDrop(itemAt(cell[0], cell[1]), d.dragInfo)) {
            return true;
        }
        LayoutParams lp = d.dragSource == this ? (LayoutParams) mDragView.getLayoutParams() : null;
        return isFree(cell[0], cell[1], lp != null ? lp.spanX : 1, lp != null ? lp.spanY : 1);
    }

    // An item of the desktop moves to the cell (dropped where it was, an icon shows its edit action);
    // an app from elsewhere is added there. An app dropped on an app or a folder goes into a folder.
    @Override
    public void onDrop(DragObject d) {
        int[] cell = findDropCell(d);
        Launcher launcher = Launcher.getLauncher(getContext());
        View target = itemAt(cell[0], cell[1]);
        if (FolderIcon.willAcceptDrop(target, d.dragInfo)) {
            launcher.addToFolder(target, (AppInfo) d.dragInfo);
            if (d.dragSource == this) {
                LauncherModel.deleteItemFromDatabase(getContext(), (ItemInfo) d.dragInfo);
                removeView(mDragView);
            }
            return;
        }
        if (d.dragSource != this) {
            launcher.addAppToDesktop((AppInfo) d.dragInfo, cell[0], cell[1]);
            return;
        }
        LayoutParams lp = (LayoutParams) mDragView.getLayoutParams();
        if (lp.cellX == cell[0] && lp.cellY == cell[1]) {
            if (d.dragInfo instanceof AppInfo) {
                launcher.startEditInfo((AppInfo) d.dragInfo);
            }
            return;
        }
        lp.cellX = cell[0];
        lp.cellY = cell[1];
        LauncherModel.moveItemInDatabase(getContext(), (ItemInfo) d.dragInfo, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                cell[0], cell[1]);
        requestLayout();
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        getHitRect(outRect);
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return true;
    }

    // Taken elsewhere (which saved it anew), the item and its row leave the desktop; else it shows
    // again on its cell.
    @Override
    public void onDropCompleted(View target, DragObject d, boolean success, boolean isEdgeDrop) {
        if (success && target != this) {
            LauncherModel.deleteItemFromDatabase(getContext(), (ItemInfo) d.dragInfo);
            removeView(mDragView);
        } else {
            mDragView.setVisibility(VISIBLE);
        }
        mDragView = null;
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
        int cellX, cellY;
        final int spanX, spanY;

        LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }
}
