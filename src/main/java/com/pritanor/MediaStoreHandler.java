/*
 * Serves Picasso requests for content URIs under the MediaStore authority, covering both images
 * and videos. load first reads the row's orientation column and its MIME type. When the request
 * has a target size, it picks the smallest MediaStore thumbnail kind that covers that size and
 * decodes it with options from the base class's createBitmapOptions and calculateInSampleSize.
 * When no thumbnail applies or none comes back, it falls back to a stream from openStream; either
 * way the orientation travels in the LoadResult.
 */
package com.pritanor;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.io.IOException;

final class MediaStoreHandler extends RequestHandler {
    private static final String[] PROJECTION = new String[]{"orientation"};

    MediaStoreHandler(Context context) {
        super(context);
    }

    /**
     * Returns the orientation column of the first row, or 0 when the cursor is null or empty or
     * the query throws a RuntimeException; the cursor is closed on every path.
     */
    private static int queryOrientation(ContentResolver contentResolver, Uri uri) {
        Cursor cursor = null;
        try {
            int orientation = 0;
            // query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
            cursor = contentResolver.query(uri, PROJECTION, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                orientation = cursor.getInt(0);
            }
            return orientation;
        } catch (final RuntimeException ignored) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean canHandle(Request data) {
        Uri uri = data.uri;
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) &&
                MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    @Override
    public BaseRequestHandler.LoadResult load(Request data) throws IOException {
        ContentResolver contentResolver = context.getContentResolver();
        int exifOrientation = queryOrientation(contentResolver, data.uri);
        boolean isVideo = false;
        String mimeType = contentResolver.getType(data.uri);
        if (mimeType != null && mimeType.startsWith("video/")) {
            isVideo = true;
        }
        if (data.hasSize()) {
            ThumbnailSize desiredSize;
            int targetWidth = data.targetWidth;
            int targetHeight = data.targetHeight;

            // Both target dimensions must fit: 80 by 80 picks MICRO, 300 by 200 picks MINI, and
            // 600 by 300 exceeds MINI's 512 by 384 and falls to FULL.
            if (targetWidth <= ThumbnailSize.MICRO.width
                    && targetHeight <= ThumbnailSize.MICRO.height) {
                desiredSize = ThumbnailSize.MICRO;
            } else if (targetWidth <= ThumbnailSize.MINI.width
                    && targetHeight <= ThumbnailSize.MINI.height) {
                desiredSize = ThumbnailSize.MINI;
            } else {
                desiredSize = ThumbnailSize.FULL;
            }

            // A still image that needs FULL skips thumbnails and is read as a full stream below,
            // while a video always tries a thumbnail.
            if (isVideo || desiredSize != ThumbnailSize.FULL) {
                long id = ContentUris.parseId(data.uri);
                BitmapFactory.Options options = createBitmapOptions(data);
                options.inJustDecodeBounds = true;
                calculateInSampleSize(data.targetWidth, data.targetHeight,
                        desiredSize.width, desiredSize.height, options, data);

                Bitmap bitmap = null;
                if (isVideo) {
                    // FULL maps to MINI_KIND for video, while MICRO and MINI use their own codes.
                    int kind = desiredSize == ThumbnailSize.FULL? MediaStore.Video.Thumbnails.MINI_KIND : desiredSize.code;
                    // getThumbnail (ContentResolver cr, long origId, int kind, BitmapFactory.Options options)
                    // 取得缩略图，origId:资源id，kind:缩略图尺寸，options:解码选项
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, kind, options);
                } else {
                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, desiredSize.code, options);
                }

                // A null thumbnail falls through to the stream path below instead of failing.
                if (bitmap != null) {
                    return new BaseRequestHandler.LoadResult(bitmap, null, Picasso.LoadedFrom.DISK, exifOrientation);
                }
            }
        }

        // Reached when the request has no target size, when a still image needs FULL, or when no
        // thumbnail was returned.
        return new BaseRequestHandler.LoadResult(null, openStream(data), Picasso.LoadedFrom.DISK, exifOrientation);
    }

    /**
     * Nominal bounds of the MediaStore thumbnail kinds; FULL carries -1 bounds and is chosen only
     * after the MICRO and MINI checks both fail.
     */
    enum ThumbnailSize {
        MICRO(MediaStore.Images.Thumbnails.MICRO_KIND, 96, 96),
        MINI(MediaStore.Images.Thumbnails.MINI_KIND, 512, 384),
        FULL(MediaStore.Images.Thumbnails.FULL_SCREEN_KIND /* not used */, -1, -1);

        final int code;
        final int width;
        final int height;

        ThumbnailSize(int code, int width, int height) {
            this.code = code;
            this.width = width;
            this.height = height;
        }
    }
}
