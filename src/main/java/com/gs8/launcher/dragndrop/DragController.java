package com.gs8.launcher.dragndrop;

import com.gs8.launcher.DropTarget;

/** Runs a drag of an item over the drop targets. */
public class DragController {

    /** Told when a drag starts and ends. */
    public interface DragListener {
        void onDragStart(DropTarget.DragObject dragObject, DragOptions options);

        void onDragEnd();
    }
}
