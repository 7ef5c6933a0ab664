/*
 * Decodes a wallpaper image off the main thread, scales it to the size WallpaperUtils computes for
 * the screen, sets it and announces the change. Then it calls the view's onApplyFinished on the
 * main thread.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.WallpaperUtils;

final class WallpaperApplyTask extends AsyncTask
{
  final MineThemeView themeView;

  WallpaperApplyTask(MineThemeView mineThemeView)
  {
    this.themeView = mineThemeView;
  }

  protected final Object doInBackground(Object[] params)
  {
    // execute must receive a String array whose first element is the image path; if the file fails
    // to decode, every wallpaper step is skipped.
    Bitmap bitmap = BitmapUtils.decodeFile(((String[])params)[0]);
    if (bitmap != null)
    {
      this.themeView.context.getResources();
      PointF screenSize = WallpaperUtils.getWallpaperSize((WindowManager)this.themeView.context.getSystemService(Context.WINDOW_SERVICE));
      Bitmap scaled = WallpaperUtils.createWallpaperBitmap(bitmap, screenSize, null);
      WallpaperUtils.setWallpaper(this.themeView.context, scaled, screenSize);
      WallpaperUtils.notifyWallpaperChanged(this.themeView.context);
    }
    return null;
  }

  protected final void onPostExecute(Object result)
    {
      result = (Void)result;
      // Runs whether or not a wallpaper was set.
      this.themeView.onApplyFinished();
      super.onPostExecute(result);
    }
}
