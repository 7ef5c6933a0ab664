package com.gs8.launcher.dragndrop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.gs8.launcher.DragSource;
import com.gs8.launcher.DropTarget;
import com.gs8.launcher.ItemInfo;
import com.gs8.launcher.Launcher;
import com.gs8.launcher.Utilities;

import java.util.ArrayList;

/** Runs a drag of an item over the drop targets. */
public class DragController {
    private final Launcher mLauncher;
    private final ArrayList<DropTarget> mDropTargets = new ArrayList<>();
    private final ArrayList<DragListener> mListeners = new ArrayList<>();
    private final Rect mHitRect = new Rect();
    private DropTarget.DragObject mDragObject;
    private DropTarget mLastDropTarget;
    // Where the last touch went down, in the drag layer.
    private int mMotionDownX = -1;
    private int mMotionDownY = -1;

    /** Told when a drag starts and ends. */
    public interface DragListener {
        void onDragStart(DropTarget.DragObject dragObject, DragOptions options);

        void onDragEnd();
    }

    public DragController(Launcher launcher) {
        mLauncher = launcher;
    }

    // The targets added last are looked at first (they lie over the others).
    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    public void addDragListener(DragListener listener) {
        mListeners.add(listener);
    }

    public boolean isDragging() {
        return mDragObject != null;
    }

    // Picks up the item the view shows: its picture follows the finger from where the view is.
    public void startDrag(View v, DragSource source, ItemInfo info) {
        DragLayer dragLayer = mLauncher.getDragLayer();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        // drawn as its parent draws it: a centred one-line label scrolls the view's content sideways
        Canvas canvas = new Canvas(b);
        canvas.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(canvas);
        int[] pos = new int[2];
        Utilities.getDescendantCoordRelativeToAncestor(v, dragLayer, pos, false);
        DropTarget.DragObject d = new DropTarget.DragObject();
        d.dragSource = source;
        d.dragInfo = info;
        d.dragView = new DragView(mLauncher, b);
        // Held where the finger went down on it, else by its centre.
        d.x = mMotionDownX;
        d.y = mMotionDownY;
        if (d.x < pos[0] || d.x >= pos[0] + b.getWidth() || d.y < pos[1] || d.y >= pos[1] + b.getHeight()) {
            d.x = pos[0] + b.getWidth() / 2;
            d.y = pos[1] + b.getHeight() / 2;
        }
        d.xOffset = d.x - pos[0];
        d.yOffset = d.y - pos[1];
        d.dragView.show(dragLayer, pos[0], pos[1]);
        mDragObject = d;
        // The sidebar's swipe doesn't take the drag's moves.
        if (dragLayer.getParent() != null) {
            dragLayer.getParent().requestDisallowInterceptTouchEvent(true);
        }
        for (DragListener listener : new ArrayList<>(mListeners)) {
            listener.onDragStart(d, new DragOptions());
        }
    }

    // The drag layer hands over each touch; while dragging, the drag takes them.
    boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mMotionDownX = (int) ev.getX();
            mMotionDownY = (int) ev.getY();
        }
        return isDragging() && onTouchEvent(ev);
    }

    boolean onTouchEvent(MotionEvent ev) {
        DropTarget.DragObject d = mDragObject;
        if (d == null) {
            return false;
        }
        d.x = (int) ev.getX();
        d.y = (int) ev.getY();
        d.dragView.move(d.x - d.xOffset, d.y - d.yOffset);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                checkTouchMove(d);
                break;
            case MotionEvent.ACTION_UP:
                checkTouchMove(d);
                drop(d);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mLastDropTarget != null) {
                    mLastDropTarget.onDragExit(d);
                }
                d.dragSource.onDropCompleted(null, d, false, false);
                endDrag(d);
                break;
        }
        return true;
    }

    private void checkTouchMove(DropTarget.DragObject d) {
        DropTarget target = findDropTarget(d.x, d.y);
        if (target != mLastDropTarget) {
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(d);
            }
            if (target != null) {
                target.onDragEnter(d);
            }
            mLastDropTarget = target;
        }
        if (target != null) {
            target.onDragOver(d);
        }
    }

    // The target under the finger takes the item if it accepts it; the source is told either way.
    private void drop(DropTarget.DragObject d) {
        DropTarget target = mLastDropTarget;
        d.dragComplete = true;
        boolean accepted = false;
        if (target != null) {
            target.onDragExit(d);
            if (target.acceptDrop(d)) {
                target.onDrop(d);
                accepted = true;
            }
        }
        d.dragSource.onDropCompleted((View) target, d, accepted, false);
        endDrag(d);
    }

    private void endDrag(DropTarget.DragObject d) {
        mDragObject = null;
        mLastDropTarget = null;
        d.dragView.remove(d.deferDragViewCleanupPostAnimation);
        for (DragListener listener : new ArrayList<>(mListeners)) {
            listener.onDragEnd();
        }
    }

    private DropTarget findDropTarget(int x, int y) {
        for (int i = mDropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = mDropTargets.get(i);
            if (target.isDropEnabled()) {
                target.getHitRectRelativeToDragLayer(mHitRect);
                if (mHitRect.contains(x, y)) {
                    return target;
                }
            }
        }
        return null;
    }
}
