/*
 * Sets the system wallpaper from a stream through WallpaperManager's basic setStream call.
 */
package com.welrovan.theme.store.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public class DefaultWallpaperSetter extends WallpaperSetter {
    protected WallpaperManager wallpaperManager;

    /**
     * Takes the manager from the application context, because WallpaperSetter keeps one instance
     * for the whole process.
     */
    public DefaultWallpaperSetter(Context context) {
        this.wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
    }

    @Override
    public void setStream(InputStream inputStream, Rect rect, boolean z, int i) throws IOException {
        this.wallpaperManager.setStream(inputStream);
    }
}
