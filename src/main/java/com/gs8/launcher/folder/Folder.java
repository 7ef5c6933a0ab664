package com.gs8.launcher.folder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.gs8.launcher.AbstractFloatingView;
import com.gs8.launcher.AppInfo;
import com.gs8.launcher.BubbleTextView;
import com.gs8.launcher.DragSource;
import com.gs8.launcher.DropTarget;
import com.gs8.launcher.ItemInfo;
import com.gs8.launcher.Launcher;
import com.gs8.launcher.LauncherAppState;
import com.gs8.launcher.Utilities;
import com.gs8.launcher.dragndrop.DragController;
import com.gs8.launcher.dragndrop.DragLayer;

/**
 * An open folder over the desktop: its name and its apps, in the folder style's colour. The apps
 * launch as from the desktop; one dragged out leaves the folder.
 */
public class Folder extends AbstractFloatingView implements DragSource {
    private final Launcher mLauncher;
    private final FolderIcon mFolderIcon;

    private Folder(Launcher launcher, FolderIcon icon) {
        super(launcher);
        mLauncher = launcher;
        mFolderIcon = icon;
        setOrientation(VERTICAL);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int padding = Utilities.pxFromDp(16, dm);
        setPadding(padding, padding, padding, padding);
        int color = FolderIcon.getBackgroundColor(launcher);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(padding);
        setBackground(background);
        // The labels stand out from the folder's colour.
        int textColor = ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE;
        TextView title = new TextView(launcher);
        title.setText(icon.getFolderInfo().title);
        title.setTextColor(textColor);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        addView(title);
        GridLayout content = new GridLayout(launcher);
        content.setColumnCount(LauncherAppState.getIDP(launcher).numColumns);
        for (AppInfo app : icon.getFolderInfo().contents) {
            BubbleTextView shortcut = launcher.createShortcut(app);
            shortcut.setTextColor(textColor);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            content.addView(shortcut, lp);
        }
        addView(content);
    }

    // Opens the folder of the icon in the middle of the screen.
    public static void open(Launcher launcher, FolderIcon icon) {
        Folder folder = new Folder(launcher, icon);
        folder.mIsOpen = true;
        int margin = Utilities.pxFromDp(24, launcher.getResources().getDisplayMetrics());
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(margin, margin, margin, margin);
        launcher.getDragLayer().addView(folder, lp);
    }

    @Override
    protected void handleClose(boolean animate) {
        mLauncher.getDragLayer().removeView(this);
    }

    // An app picked up is dragged over the desktop and the folder closes; the private folder's apps stay.
    public boolean startDrag(View v, DragController dragController) {
        if (mFolderIcon.getFolderInfo().isPrivate) {
            return false;
        }
        dragController.startDrag(v, this, (ItemInfo) v.getTag());
        close(false);
        return true;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return true;
    }

    // Taken elsewhere (the desktop, the remove target), the app leaves the folder.
    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success, boolean isEdgeDrop) {
        if (success) {
            mFolderIcon.removeApp((AppInfo) d.dragInfo);
        }
    }

}
