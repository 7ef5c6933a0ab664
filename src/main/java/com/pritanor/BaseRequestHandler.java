package com.pritanor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.io.InputStream;

/** The app's request handlers, on Picasso's: a handler answers with a bitmap or a stream. */
abstract class BaseRequestHandler extends RequestHandler {

    static final class LoadResult {
        final Bitmap bitmap;
        final InputStream stream;
        final Picasso.LoadedFrom loadedFrom;
        final int exifOrientation;

        LoadResult(Bitmap bitmap, InputStream stream, Picasso.LoadedFrom loadedFrom, int exifOrientation) {
            this.bitmap = bitmap;
            this.stream = stream;
            this.loadedFrom = loadedFrom;
            this.exifOrientation = exifOrientation;
        }
    }

    public abstract boolean canHandle(Request data);

    public abstract LoadResult load(Request data) throws IOException;

    @Override
    public final boolean canHandleRequest(Request data) {
        return canHandle(data);
    }

    @Override
    public final Result load(Request data, int networkPolicy) throws IOException {
        LoadResult result = load(data);
        return result.bitmap != null ? new Result(result.bitmap, result.loadedFrom)
                : new Result(result.stream, result.loadedFrom);
    }

    static BitmapFactory.Options createBitmapOptions(Request data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = data.hasSize();
        if (data.config != null) {
            options.inPreferredConfig = data.config;
        }
        return options;
    }

    static void calculateInSampleSize(int reqWidth, int reqHeight, int width, int height,
            BitmapFactory.Options options, Request request) {
        int sampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = reqHeight == 0 ? Integer.MAX_VALUE : (int) Math.floor((float) height / reqHeight);
            int widthRatio = reqWidth == 0 ? Integer.MAX_VALUE : (int) Math.floor((float) width / reqWidth);
            sampleSize = request.centerInside ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
    }
}
