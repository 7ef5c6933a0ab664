package com.gs8.launcher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.gs8.launcher.AppInfo;
import com.gs8.launcher.BubbleTextView;
import com.gs8.launcher.FolderInfo;
import com.gs8.launcher.Launcher;
import com.gs8.launcher.LauncherAppState;
import com.gs8.launcher.LauncherModel;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.data.SettingData;
import com.welrovan.s8.galaxys.launcher.R;

/** A folder's icon: its first apps over the folder style's background, and its name. */
public class FolderIcon extends BubbleTextView {
    private static final int PREVIEW_COUNT = 4;
    private final FolderInfo mInfo;

    public FolderIcon(Launcher launcher, FolderInfo info) {
        super(launcher);
        mInfo = info;
        setTextColor(Color.WHITE);
        setText(info.title);
        setContentDescription(info.title);
        setTag(info);
        setOnClickListener(launcher);
        setOnLongClickListener(launcher);
    }

    public FolderInfo getFolderInfo() {
        return mInfo;
    }

    // The Note style has its own colour (the settings then turn the colour off); the S8 style takes
    // the colour chosen for folders.
    static boolean isNoteStyle(Context context) {
        return "folder_galaxy_note_style".equals(SettingData.getFolderStyle(context));
    }

    static int getBackgroundColor(Context context) {
        return isNoteStyle(context) ? context.getColor(R.color.folder_note_style_background)
                : LauncherPrefs.getIntCustomDefault("pref_folder_background_color", Color.WHITE);
    }

    // An app dropped on an app makes a folder of the two; dropped on a folder, it joins it (not the
    // private folder, which holds the apps chosen for it in the settings).
    public static boolean willAcceptDrop(View target, Object dragInfo) {
        if (!(dragInfo instanceof AppInfo)) {
            return false;
        }
        if (target instanceof FolderIcon) {
            return !((FolderIcon) target).mInfo.isPrivate;
        }
        return target instanceof BubbleTextView && target.getTag() instanceof AppInfo;
    }

    // The app joins the folder: a row of its own at the folder's end.
    public void onDrop(AppInfo app) {
        AppInfo item = new AppInfo(app);
        LauncherModel.addItemToDatabase(getContext(), item, mInfo.id, mInfo.contents.size(), 0);
        mInfo.contents.add(item);
        update();
    }

    // The app leaves the folder.
    void removeApp(AppInfo app) {
        mInfo.contents.remove(app);
        LauncherModel.deleteItemFromDatabase(getContext(), app);
        update();
    }

    // Shows the folder's apps. A folder left with one app gives its place to that app, an empty one goes;
    // the private folder stays while it holds any.
    public void update() {
        if (mInfo.contents.size() > (mInfo.isPrivate ? 0 : 1)) {
            updatePreview();
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        int index = parent.indexOfChild(this);
        parent.removeView(this);
        if (mInfo.isPrivate) {
            return;
        }
        LauncherModel.deleteItemFromDatabase(getContext(), mInfo);
        if (mInfo.contents.size() == 1) {
            AppInfo app = mInfo.contents.get(0);
            LauncherModel.moveItemInDatabase(getContext(), app, mInfo.container, mInfo.cellX, mInfo.cellY);
            parent.addView(Launcher.getLauncher(getContext()).createShortcut(app), index, getLayoutParams());
        }
    }

    // The first four apps' icons, two by two, over the style's background: a rounded square in the S8
    // style, a circle in the Note style.
    private void updatePreview() {
        Context context = getContext();
        int size = LauncherAppState.getIDP(context).getDeviceProfile(context).iconSizePx;
        int count = Math.min(PREVIEW_COUNT, mInfo.contents.size());
        GradientDrawable background = new GradientDrawable();
        background.setShape(isNoteStyle(context) ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        background.setCornerRadius(size / 4f);
        background.setColor(getBackgroundColor(context));
        Drawable[] layers = new Drawable[count + 1];
        layers[0] = background;
        for (int i = 0; i < count; i++) {
            layers[i + 1] = new BitmapDrawable(getResources(), mInfo.contents.get(i).iconBitmap);
        }
        LayerDrawable preview = new LayerDrawable(layers);
        int padding = size / 6;
        int cell = (size - 2 * padding) / 2;
        for (int i = 0; i < count; i++) {
            int left = padding + i % 2 * cell;
            int top = padding + i / 2 * cell;
            preview.setLayerInset(i + 1, left, top, size - left - cell, size - top - cell);
        }
        setIcon(preview);
    }

    // The icon's picture, for the pattern screen of the private folder.
    public Bitmap getIconBitmap() {
        Drawable icon = getCompoundDrawables()[1];
        Bitmap bitmap = Bitmap.createBitmap(icon.getBounds().width(), icon.getBounds().height(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}
