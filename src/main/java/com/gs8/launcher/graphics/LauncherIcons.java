package com.gs8.launcher.graphics;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.gs8.launcher.LauncherAppState;

/** Draws icons into bitmaps of the launcher's icon size. */
public class LauncherIcons {

    // The icon a shortcut names by resource, or null when its package or resource is gone.
    public static Bitmap createIconBitmap(Intent.ShortcutIconResource iconRes, Context context) {
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(iconRes.packageName);
            int id = resources.getIdentifier(iconRes.resourceName, null, null);
            return createIconBitmap(resources.getDrawable(id, null), context);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        int size = LauncherAppState.getIDP(context).iconBitmapSize;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, size, size);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}
