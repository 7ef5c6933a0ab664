package com.gs8.launcher;

import android.graphics.Rect;

import com.gs8.launcher.dragndrop.DragView;

/** A view that dragged items can be dropped on. */
public interface DropTarget {

    /** A drag in progress: where it is and what is dragged. */
    class DragObject {
        public int x = -1;
        public int y = -1;
        // Where the touch is inside the dragged view.
        public int xOffset = -1;
        public int yOffset = -1;
        public boolean dragComplete = false;
        public DragView dragView = null;
        public Object dragInfo = null;
        public DragSource dragSource = null;
        // Whether the drag view stays until the drop animation has ended.
        public boolean deferDragViewCleanupPostAnimation = true;
    }

    boolean isDropEnabled();

    void onDrop(DragObject dragObject);

    // The drag's moves over the target; nothing to show by default.
    default void onDragEnter(DragObject dragObject) {
    }

    default void onDragOver(DragObject dragObject) {
    }

    default void onDragExit(DragObject dragObject) {
    }

    boolean acceptDrop(DragObject dragObject);

    default void prepareAccessibilityDrop() {
    }

    void getHitRectRelativeToDragLayer(Rect outRect);
}
