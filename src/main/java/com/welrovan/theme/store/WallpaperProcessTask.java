package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.WallpaperUtils;

/** Sets a downloaded theme's wallpaper.jpg as the wallpaper, then ends the apply. */
final class WallpaperProcessTask extends AsyncTask<String, Void, Void> {
    final ThemeApplyActivity activity;

    WallpaperProcessTask(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        Bitmap bitmap = BitmapUtils.decodeFile(params[0]);
        if (bitmap != null) {
            PointF size = WallpaperUtils.getWallpaperSize((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
            WallpaperUtils.setWallpaper(activity, WallpaperUtils.createWallpaperBitmap(bitmap, size, null), size);
            WallpaperUtils.notifyWallpaperChanged(activity);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.onThemeApplied();
    }
}
