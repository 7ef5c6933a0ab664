package com.welrovan.theme.store.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.view.WindowManager;

import com.welrovan.theme.store.wallpaper.WallpaperSetter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Sets the store's wallpapers: scaled to the launcher's scrolling size (two screens wide). */
public final class WallpaperUtils {

    public static PointF getWallpaperSize(WindowManager windowManager) {
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        int shortSide = Math.min(size.x, size.y);
        int longSide = Math.max(size.x, size.y);
        return new PointF(shortSide * 2, longSide);
    }

    /** The image scaled to cover the size and cut to it around its centre (or to the given part). */
    public static Bitmap createWallpaperBitmap(Bitmap source, PointF size, Rect crop) {
        Rect from = crop != null ? crop : new Rect(0, 0, source.getWidth(), source.getHeight());
        int w = (int) size.x;
        int h = (int) size.y;
        float scale = Math.max((float) w / from.width(), (float) h / from.height());
        int cutW = (int) (w / scale);
        int cutH = (int) (h / scale);
        int left = from.left + (from.width() - cutW) / 2;
        int top = from.top + (from.height() - cutH) / 2;
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(source, new Rect(left, top, left + cutW, top + cutH),
                new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    public static void setWallpaper(Context context, Bitmap bitmap, PointF size) {
        try {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            manager.suggestDesiredDimensions((int) size.x, (int) size.y);
            manager.setBitmap(bitmap);
        } catch (IOException e) {
            LogUtil.logError(e);
        }
    }

    /** Sets the wallpaper on the home screen or the lock screen ({@link WallpaperManager#FLAG_SYSTEM} / {@link WallpaperManager#FLAG_LOCK}). */
    public static void setWallpaper(Context context, Bitmap bitmap, PointF size, int which) throws IOException {
        WallpaperManager.getInstance(context).suggestDesiredDimensions((int) size.x, (int) size.y);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        WallpaperSetter.getInstance(context).setStream(new ByteArrayInputStream(bytes.toByteArray()), null, true, which);
    }

    /** Before a wallpaper is set: the folders of the collection, where it is kept next. */
    public static void prepare(Context context) {
        WallpaperFiles.createWallpaperDirs();
    }

    /** The wallpaper changed: drop the copy the wallpaper manager keeps of the old one. */
    public static void notifyWallpaperChanged(Context context) {
        WallpaperManager.getInstance(context).forgetLoadedWallpaper();
    }

    private static File scaledFile(Context context) {
        return new File(context.getFilesDir(), "wallpaper_scaled.png");
    }

    private static File fullFile(Context context) {
        return new File(context.getFilesDir(), "wallpaper_full");
    }

    /** Keeps the wallpaper for the home screen, at the launcher's size. */
    public static void saveScaledWallpaper(Context context, Bitmap bitmap, PointF size) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(scaledFile(context));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.logError(e);
        } finally {
            StreamUtils.close(out);
        }
    }

    /** Keeps the image at full size, for the lock screen. */
    public static void saveFullWallpaper(Context context, String path, PointF size) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(path);
            out = new FileOutputStream(fullFile(context));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtil.logError(e);
        } finally {
            StreamUtils.close(in);
            StreamUtils.close(out);
        }
    }

    /** Sets the kept wallpapers: the scaled one on the home screen, the full one on the lock screen. */
    public static void applyWallpaper(Context context) {
        Bitmap scaled = BitmapFactory.decodeFile(scaledFile(context).getPath());
        if (scaled == null) {
            return;
        }
        setWallpaper(context, scaled, new PointF(scaled.getWidth(), scaled.getHeight()));
        Bitmap full = BitmapFactory.decodeFile(fullFile(context).getPath());
        if (full != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                WallpaperManager.getInstance(context).setBitmap(full, null, true, WallpaperManager.FLAG_LOCK);
            } catch (IOException e) {
                LogUtil.logError(e);
            }
        }
        notifyWallpaperChanged(context);
    }
}
