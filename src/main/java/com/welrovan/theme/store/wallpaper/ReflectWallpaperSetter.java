/*
 * Sets the wallpaper with the four-argument WallpaperManager.setStream, found at run time, so the
 * crop hint, backup flag and target wallpaper are kept.
 */
package com.welrovan.theme.store.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

public final class ReflectWallpaperSetter extends DefaultWallpaperSetter {
    public ReflectWallpaperSetter(Context context) {
        super(context);
    }

    // Calls the extended setStream overload by reflection, falling back to the plain one.
    @Override
    public final void setStream(InputStream data, Rect visibleCrop, boolean allowBackup, int which) throws IOException {
        // InvocationTargetException wraps any exception thrown inside the platform call. A failure
        // there therefore also retries with the plain overload, which drops the crop, backup and
        // which arguments.
        try {
            WallpaperManager.class.getMethod("setStream", new Class[]{InputStream.class, Rect.class, Boolean.TYPE, Integer.TYPE}).invoke(this.wallpaperManager, new Object[]{data, visibleCrop, Boolean.valueOf(allowBackup), Integer.valueOf(which)});
        } catch (NoSuchMethodException e) {
            super.setStream(data, visibleCrop, allowBackup, which);
        } catch (InvocationTargetException e2) {
            super.setStream(data, visibleCrop, allowBackup, which);
        } catch (IllegalAccessException e3) {
            super.setStream(data, visibleCrop, allowBackup, which);
        }
    }
}
