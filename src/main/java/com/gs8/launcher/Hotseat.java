package com.gs8.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs8.launcher.LauncherSettings.Favorites;
import com.gs8.launcher.dragndrop.DragController;
import com.gs8.launcher.folder.FolderIcon;
import com.gs8.launcher.graphics.LauncherIcons;
import com.gs8.launcher.setting.data.SettingData;
import com.welrovan.s8.galaxys.launcher.R;

/**
 * The dock under the desktop: its items in a row that shares out its width, in the order of their
 * cells (the favourites rows of the hotseat container), with the all-apps button among them when
 * shown. Items are dragged onto it and off it as on the desktop.
 */
public class Hotseat extends LinearLayout implements DropTarget, DragSource {
    // The item being dragged from here, hidden in its place until the drop.
    private View mDragView;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Every item of the dock comes in here, at its place in the row.
    void addInDock(View child, int index) {
        addView(child, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    // The all-apps button, in the middle of the row; a tap opens the drawer.
    void addAllAppsButton() {
        AppInfo info = new AppInfo();
        info.title = getContext().getString(R.string.all_apps_button_label);
        info.iconBitmap = LauncherIcons.createIconBitmap(getContext().getDrawable(R.drawable.all_apps_button), getContext());
        BubbleTextView button = new BubbleTextView(getContext());
        button.applyFromApplicationInfo(info);
        button.setTag(null);
        button.setOnClickListener(v -> Launcher.getLauncher(getContext()).showAppsView(true, true, false));
        addInDock(button, getChildCount() / 2);
    }

    // The dock settings' labels, shown or hidden.
    void setLabelsShown(boolean shown) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BubbleTextView) {
                ((BubbleTextView) getChildAt(i)).setTextVisibility(shown);
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof BubbleTextView) {
            ((BubbleTextView) child).setTextVisibility(SettingData.getShowDockAppLabel());
        }
        updateDockIcons();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        updateDockIcons();
    }

    // The dock's icons by place, and which are folders, for the dock-background screen's preview.
    void updateDockIcons() {
        LauncherApplication app = (LauncherApplication) getContext().getApplicationContext();
        app.getDockIcons().clear();
        app.getDockFolders().clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                app.getDockIcons().put(i, ((TextView) child).getCompoundDrawables()[1]);
            }
            app.getDockFolders().put(i, child.getTag() instanceof ItemInfo
                    && ((ItemInfo) child.getTag()).itemType == Favorites.ITEM_TYPE_FOLDER);
        }
    }

    // Each item's cell is its place in the row; the all-apps button takes none.
    private void saveCells() {
        int cellX = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTag() instanceof ItemInfo) {
                LauncherModel.moveItemInDatabase(getContext(), (ItemInfo) getChildAt(i).getTag(),
                        Favorites.CONTAINER_HOTSEAT, cellX++, 0);
            }
        }
    }

    // Picks up an item of the dock.
    void startDrag(View child, DragController dragController) {
        dragController.startDrag(child, this, (ItemInfo) child.getTag());
        mDragView = child;
        child.setVisibility(INVISIBLE);
    }

    @Override
    public boolean isDropEnabled() {
        return isShown();
    }

    // The centre of the dragged picture, across the dock.
    private float centerX(DragObject d) {
        return d.x - d.xOffset + d.dragView.getDragRegion().width() / 2f - getLeft();
    }

    // The item (other than the dragged one) whose icon the dragged picture's centre is over, or null.
    private View itemAt(DragObject d) {
        int iconSize = LauncherAppState.getIDP(getContext()).getDeviceProfile(getContext()).iconSizePx;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mDragView && Math.abs(centerX(d) - (child.getLeft() + child.getRight()) / 2f) < iconSize / 2f) {
                return child;
            }
        }
        return null;
    }

    // An app on an app or a folder; else an app from elsewhere (not a widget or a folder) only while
    // the dock has room.
    @Override
    public boolean acceptDrop(DragObject d) {
        return FolderIcon.willAcceptDrop(itemAt(d), d.dragInfo) || d.dragSource == this || d.dragInfo instanceof AppInfo
                && getChildCount() < LauncherAppState.getIDP(getContext()).numHotseatIcons;
    }

    // An app dropped on an app or a folder goes into a folder (one of the dock leaves its row);
    // else the item takes the place where its picture's centre is and the others move up: an item
    // of the dock changes places, one from elsewhere is saved in the dock.
    @Override
    public void onDrop(DragObject d) {
        View target = itemAt(d);
        // the place is counted on the row as on the screen, the dragged item still in it
        int count = getChildCount();
        int index = Math.max(0, Math.min(count, (int) (centerX(d) * (count + 1) / getWidth())));
        if (d.dragSource == this) {
            if (indexOfChild(mDragView) < index) {
                index--;
            }
            removeView(mDragView);
        }
        if (FolderIcon.willAcceptDrop(target, d.dragInfo)) {
            Launcher.getLauncher(getContext()).addToFolder(target, (AppInfo) d.dragInfo);
            if (d.dragSource == this) {
                LauncherModel.deleteItemFromDatabase(getContext(), (ItemInfo) d.dragInfo);
            }
            updateDockIcons();
            return;
        }
        addInDock(d.dragSource == this ? mDragView
                : Launcher.getLauncher(getContext()).createDockItem((ItemInfo) d.dragInfo, index), index);
        saveCells();
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        getHitRect(outRect);
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return true;
    }

    // Taken elsewhere (which saved it anew), the item and its row leave the dock and the others close
    // up; else it shows again.
    @Override
    public void onDropCompleted(View target, DragObject d, boolean success, boolean isEdgeDrop) {
        if (success && target != this) {
            LauncherModel.deleteItemFromDatabase(getContext(), (ItemInfo) d.dragInfo);
            removeView(mDragView);
            saveCells();
        } else {
            mDragView.setVisibility(VISIBLE);
        }
        mDragView = null;
    }

}
