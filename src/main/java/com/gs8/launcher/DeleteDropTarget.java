package com.gs8.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gs8.launcher.dragndrop.DragController;
import com.gs8.launcher.dragndrop.DragOptions;

/** The "remove" target at the top of the screen that items are dragged onto to delete them. */
public class DeleteDropTarget extends TextView implements DropTarget, DragController.DragListener {
    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Shown while an item that can be removed is dragged.
    @Override
    public void onDragStart(DragObject dragObject, DragOptions options) {
        setVisibility(dragObject.dragSource.supportsDeleteDropTarget() ? VISIBLE : GONE);
    }

    @Override
    public void onDragEnd() {
        setVisibility(GONE);
    }

    @Override
    public boolean isDropEnabled() {
        return isShown();
    }

    @Override
    public boolean acceptDrop(DragObject dragObject) {
        return true;
    }

    // The item leaves the desktop: its row is deleted, a folder's with its apps' rows (its source takes its view away).
    @Override
    public void onDrop(DragObject dragObject) {
        ItemInfo item = (ItemInfo) dragObject.dragInfo;
        LauncherModel.deleteItemFromDatabase(getContext(), item);
        if (item instanceof FolderInfo) {
            getContext().getContentResolver().delete(LauncherSettings.Favorites.CONTENT_URI,
                    LauncherSettings.Favorites.CONTAINER + " = " + item.id, null);
        }
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
        setSelected(true);
    }

    @Override
    public void onDragExit(DragObject dragObject) {
        setSelected(false);
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        getHitRect(outRect);
    }
}
