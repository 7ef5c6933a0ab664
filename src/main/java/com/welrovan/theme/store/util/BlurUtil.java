package com.welrovan.theme.store.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public final class BlurUtil {

    /** Sets a blurred, darkened copy of the image as the view's background. */
    public static void applyBlurBackground(Bitmap source, View view) {
        if (source == null || view == null) {
            return;
        }
        int w = Math.max(1, source.getWidth() / 8);
        int h = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        int r = 3;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int red = 0, green = 0, blue = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    for (int dx = -r; dx <= r; dx++) {
                        int px = Math.min(w - 1, Math.max(0, x + dx));
                        int py = Math.min(h - 1, Math.max(0, y + dy));
                        int c = pixels[py * w + px];
                        red += (c >> 16) & 0xff;
                        green += (c >> 8) & 0xff;
                        blue += c & 0xff;
                        n++;
                    }
                }
                // darken to 70% so the text above stays readable
                out[y * w + x] = 0xff000000 | (red * 7 / 10 / n) << 16 | (green * 7 / 10 / n) << 8 | (blue * 7 / 10 / n);
            }
        }
        small.setPixels(out, 0, w, 0, 0, w, h);
        view.setBackground(new BitmapDrawable(view.getResources(), small));
    }
}
