/*
 * Provides one wallpaper setter for the whole process. It picks the reflection-based
 * implementation when DeviceUtils.hasWallpaperFileApi returns true and the plain one otherwise.
 */
package com.welrovan.theme.store.wallpaper;

import android.content.Context;
import android.graphics.Rect;

import com.welrovan.theme.store.util.DeviceUtils;

import java.io.IOException;
import java.io.InputStream;

public abstract class WallpaperSetter {
    /**
     * Created lazily in getInstance and only read or assigned while holding lock.
     */
    private static WallpaperSetter instance;
    private static final Object lock = new Object();

    /**
     * Takes the image stream, the crop hint, the backup flag and which wallpaper to set.
     * DefaultWallpaperSetter uses only the stream.
     */
    public abstract void setStream(InputStream input, Rect visibleCropHint, boolean allowBackup, int whichWallpaper) throws IOException;

    /**
     * The null check and the assignment both run under lock, so concurrent first calls create a
     * single instance. The context passed on later calls is ignored.
     */
    public static WallpaperSetter getInstance(Context context) {
        WallpaperSetter wallpaperSetter;
        synchronized (lock) {
            if (instance == null) {
                if (DeviceUtils.hasWallpaperFileApi()) {
                    instance = new ReflectWallpaperSetter(context.getApplicationContext());
                } else {
                    instance = new DefaultWallpaperSetter(context.getApplicationContext());
                }
            }
            wallpaperSetter = instance;
        }
        return wallpaperSetter;
    }
}
