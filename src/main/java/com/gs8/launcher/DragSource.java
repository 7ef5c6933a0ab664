package com.gs8.launcher;

import android.view.View;

import com.gs8.launcher.userevent.nano.LauncherLogProto;

/** A view that items can be dragged out of. */
public interface DragSource {
    boolean supportsAppInfoDropTarget();

    boolean supportsDeleteDropTarget();

    // The size of the dragged icon against a desktop icon.
    float getIntrinsicIconScaleFactor();

    // The drag that started here has ended on the target, with success or not.
    void onDropCompleted(View target, DropTarget.DragObject d, boolean success, boolean isEdgeDrop);

    default void fillInLogContainerData(View v, ItemInfo info, LauncherLogProto.Target target,
            LauncherLogProto.Target targetParent) {
    }
}
