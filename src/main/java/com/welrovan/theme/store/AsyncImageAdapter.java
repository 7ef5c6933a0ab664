/*
 * Grid adapter that shows a thumbnail for each WallpaperData, sizing cells from screen width,
 * column count and density. getView first looks up the item's thumbUri in an in-memory map. On a
 * miss it either decodes the local thumbnail file on the calling thread or starts a
 * ThumbnailLoadTask that decodes thumbUri in the background. The task is stored as the ImageView's
 * tag, so a later bind of the same recycled view can cancel it. After release the adapter cannot
 * bind views.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.model.WallpaperData;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.util.WallpaperFiles;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public final class AsyncImageAdapter extends BaseAdapter {

    public static final String[] previewNames = new String[]{
            "theme_preview1",
            "theme_preview",
            "preview",
            "preview1",
            "themepreview"
    };
    private static final int placeholderResId = R.drawable.d;

    private List<WallpaperData> items;
    protected LayoutInflater inflater;
    private Context context;
    private int columnCount;
    private int itemWidth;
    private int itemHeight;

    /**
     * Map from thumbUri to decoded bitmap with no size limit; only loadBitmap adds entries, and
     * nothing in this class removes them.
     */
    private HashMap<String, Bitmap> bitmapCache;

    public AsyncImageAdapter(Context context, List<WallpaperData> data) {
        this.context = context;
        bitmapCache = new HashMap<String, Bitmap>();
        items = data;
        columnCount = this.context.getResources().getInteger(R.integer.a);
        // Leaves (columnCount + 1) gaps of 10 dp and splits the rest among the columns; e.g. width
        // 1080, density 3, 2 columns gives (1080 - 90) / 2 = 495 px wide and 396 px high.
        itemWidth = (int) ((ScreenConfig.screenWidth - (columnCount + 1) * 10 * ScreenConfig.density) / columnCount);
        itemHeight = (int) (itemWidth * 0.8f);

        inflater = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the cached bitmap for item i's thumbUri, or else decodes path and caches it under
     * that key. A file that fails to decode is deleted and null is returned, so a later bind goes
     * through the whole lookup again.
     */
    private Bitmap loadBitmap(int i, String path) {
        Bitmap bitmap = null;
        WallpaperData _wallpaper = items.get(i);
        String _key = _wallpaper.thumbUri;
        bitmap = bitmapCache.get(_key);
        if(bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            if(bitmap == null) {
                try {
                    File delFile = new File(path);
                    // Deletion errors are swallowed; the caller shows the placeholder when it gets
                    // null.
                    delFile.delete();
                } catch (Exception e) {
                }
                return null;
            }
            bitmapCache.put(_key, bitmap);
        }
        return bitmap;
    }

    /**
     * Decodes one thumbnail from a URI string off the main thread and posts it to an ImageView
     * held only weakly, so the task does not keep a discarded view alive.
     */
    public final class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {
        private WeakReference<ImageView> targetView;

        /**
         * Passing null detaches the task, so onPostExecute then has no view to update.
         */
        public void setTarget(ImageView view) {
            if(view == null) {
                targetView = null;
                return;
            }
            targetView = new WeakReference<ImageView>(view);
        }

        protected Bitmap doInBackground(String... paramArray) {
            String _uri = paramArray[0];
            Bitmap bitmap = WpaperConfigService.decodeBitmap(context, Uri.parse(_uri));
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Skipped when the target was detached through setTarget(null) or the view has been
            // collected.
            if (targetView != null && targetView.get() != null) {
                targetView.get().setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Resets each item and clears the very list object passed to the constructor, so the caller's
     * list is emptied too. After this getCount returns 0, and getView and getItem must not be
     * called because they use the nulled fields.
     */
    public final void release() {
        inflater = null;

        for (WallpaperData item : items) {
            item.reset();
        }
        items.clear();
        items = null;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Height is set only at inflation; recycled views keep the height they were created with.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.v, parent, false);
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.height = itemHeight;
        }
        WallpaperData data = items.get(position);
        ImageView iconImageView = (ImageView) convertView.findViewById(R.id.aB);

        try {
            Bitmap bitmap = bitmapCache.get(data.thumbUri);
            if (bitmap == null) {
                // The ImageView's tag holds any task started on an earlier bind; cancelling and
                // detaching it keeps an old thumbnail from landing on a cell that now shows
                // another item.
                ThumbnailLoadTask loadTask = (ThumbnailLoadTask) iconImageView.getTag();
                if (loadTask != null) {
                    loadTask.cancel(true);
                    loadTask.setTarget(null);
                    iconImageView.setImageResource(placeholderResId);
                }
                // When deleteSmallFile returns true the local thumbPath is decoded right here on
                // this thread; otherwise thumbUri is fetched by a background task.
                if(WallpaperFiles.deleteSmallFile(data.thumbPath)) {
                    try {
                        bitmap = loadBitmap(position, data.thumbPath);
                        if(bitmap != null) {
                            iconImageView.setImageBitmap(bitmap);
                        } else {
                            iconImageView.setImageResource(placeholderResId);
                        }
                    } catch (OutOfMemoryError e) {
                        // On OutOfMemoryError a collection is requested and the placeholder is set
                        // as the background; the current image is left as it is.
                        System.gc();
                        iconImageView.setBackgroundResource(placeholderResId);
                    }
                } else {
                    if (data.thumbUri != null) {
                        iconImageView.setImageResource(placeholderResId);
                        // The placeholder stays until the task finishes. The task's result is not
                        // put in bitmapCache, so binding the same item again starts a new task.
                        loadTask = new ThumbnailLoadTask();
                        loadTask.setTarget(iconImageView);
                        loadTask.execute(data.thumbUri);
                        iconImageView.setTag(loadTask);
                    } else {
                        iconImageView.setBackgroundResource(placeholderResId);
                    }
                }
            } else {
                // A cache hit still cancels any pending task, so it cannot later overwrite this
                // bitmap.
                ThumbnailLoadTask pendingTask = (ThumbnailLoadTask) iconImageView.getTag();
                if (pendingTask != null) {
                    pendingTask.cancel(true);
                    pendingTask.setTarget(null);
                }
                iconImageView.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            iconImageView.setBackgroundResource(placeholderResId);
        } catch (Exception exception) {
            iconImageView.setBackgroundResource(placeholderResId);
        }
        // The cell's tag is its bound item, while the ImageView's tag holds the load task.
        convertView.setTag(data);
        return convertView;
    }
}
