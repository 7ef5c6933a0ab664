package com.gs8.launcher;

import android.view.View;

import com.gs8.launcher.userevent.nano.LauncherLogProto;

/** A view that items can be dragged out of. */
public interface DragSource {
    // The drawer answers these two for itself; the other sources keep the defaults.
    default boolean supportsAppInfoDropTarget() {
        return false;
    }

    boolean supportsDeleteDropTarget();

    // The size of the dragged icon against a desktop icon.
    default float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    // The drag that started here has ended on the target, with success or not.
    void onDropCompleted(View target, DropTarget.DragObject d, boolean success, boolean isEdgeDrop);

    default void fillInLogContainerData(View v, ItemInfo info, LauncherLogProto.Target target,
            LauncherLogProto.Target targetParent) {
    }
}
