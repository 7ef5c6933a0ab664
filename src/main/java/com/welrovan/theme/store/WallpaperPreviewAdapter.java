/*
 * Grid adapter for wallpaper thumbnails. Each cell shows a bitmap from a 12-entry LruCache keyed
 * by thumbUri, a local thumbnail file decoded on the calling thread, or a Picasso download of
 * thumbUri. Every bound cell gets a WallpaperItemClickListener that opens the wallpaper screen.
 * Errors fall back to a placeholder drawn as the background.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.model.WallpaperData;
import com.welrovan.theme.store.util.WallpaperFiles;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public final class WallpaperPreviewAdapter extends BaseAdapter {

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
    Context context;
    private int columnCount;
    private int itemWidth;
    private int itemHeight;

    /**
     * sizeOf is not overridden, so the cache counts entries: at most 12 bitmaps, dropping the
     * least recently used one.
     */
    private LruCache<String, Bitmap> bitmapCache;

    public WallpaperPreviewAdapter(Context context, List<WallpaperData> data) {
        this.context = context;
        bitmapCache = new LruCache<String, Bitmap>(12);
        items = data;
        columnCount = this.context.getResources().getInteger(R.integer.a);
        // Square cells: e.g. screen width 1080 and 3 columns give (1080 - 6) / 3 = 358 px each
        // way, using integer division.
        itemWidth = (ScreenConfig.screenWidth - 6) / columnCount;
        itemHeight = (int) (itemWidth * 1.0f);

        inflater = (LayoutInflater)
                this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * With a null thumbUri the cache is skipped entirely, so the file is decoded on every bind and
     * never stored. A file that fails to decode is deleted and null is returned.
     */
    private Bitmap loadBitmap(int i, String path) {
        Bitmap bitmap = null;
        WallpaperData _wallpaper = items.get(i);
        String _key = _wallpaper.thumbUri;
        if (_key != null) {
            bitmap = bitmapCache.get(_key);
        }
        if(bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            if(bitmap == null) {
                try {
                    File delFile = new File(path);
                    delFile.delete();
                } catch (Exception e) {
                }
                return null;
            }
            if(_key != null) {
                bitmapCache.put(_key, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Opens the resource as a stream and decodes it as RGB_565 (two bytes per pixel) into a
     * background drawable; the ImageView's image itself is not changed.
     */
    private void setBackgroundFromRaw(ImageView imageView, int resId) {
        Bitmap bitmap;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        bitmap = BitmapFactory.decodeStream(is, null, opts);
        imageView.setBackgroundDrawable(new BitmapDrawable(context.getResources(),bitmap));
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
        if (convertView == null) {
            // Height is set only at inflation; recycled views keep the height they were created
            // with.
            convertView = inflater.inflate(R.layout.Q, parent, false);
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.height = itemHeight;
        }
        WallpaperData data = items.get(position);
        ImageView iconImageView = (ImageView) convertView.findViewById(R.id.aB);
        try {
            String _key = data.thumbUri;
            Bitmap bitmap = null;
            if (_key != null) {
                bitmap = bitmapCache.get(_key);
            }
            if (bitmap == null) {
                // When deleteSmallFile returns true the local thumbPath is decoded on this thread;
                // otherwise the image comes from thumbUri.
                if(WallpaperFiles.deleteSmallFile(data.thumbPath)) {
                    try {
                        bitmap = loadBitmap(position, data.thumbPath);
                        if(bitmap != null) {
                            iconImageView.setImageBitmap(bitmap);
                        } else {
                            iconImageView.setImageResource(placeholderResId);
                        }
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        iconImageView.setBackgroundResource(placeholderResId);
                    }
                } else {
                    if (!TextUtils.isEmpty(data.thumbUri)) {
                        // Picasso shows the placeholder, replaces any earlier request made for the
                        // same ImageView and loads asynchronously. Its result is not put in
                        // bitmapCache.
                        Picasso.with(context).load(data.thumbUri).placeholder(placeholderResId).into(iconImageView);
                    } else {
                        // Used for both null and empty URIs, since TextUtils.isEmpty treats them
                        // alike.
                        setBackgroundFromRaw(iconImageView, placeholderResId);
                    }
                }
            } else {
                iconImageView.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            // On OutOfMemoryError a collection is requested before the placeholder is decoded
            // again; it can itself fail if memory is still short.
            setBackgroundFromRaw(iconImageView, placeholderResId);
        } catch (Exception exception) {
            setBackgroundFromRaw(iconImageView, placeholderResId);
        }
        convertView.setTag(data);
        // A new listener is attached on every bind, so a recycled cell opens the item it now
        // shows.
        convertView.setOnClickListener(new WallpaperItemClickListener(this,data));
        return convertView;
    }


}
