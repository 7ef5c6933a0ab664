/*
 * Grid adapter showing wallpaper thumbnails, loading each item's thumbUri through Picasso with a
 * placeholder. Cells are square, sized from the screen width and a column-count resource.
 * release() resets and clears the list and empties the bitmap cache, after which getCount reports
 * zero.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.model.WallpaperData;

import java.util.List;

public final class PreviewGridAdapter extends BaseAdapter
{
    private static final int PLACEHOLDER_RES = R.drawable.d;
    protected LayoutInflater inflater;
    public static final String[] PREVIEW_NAMES = new String[]{
            "theme_preview1",
            "theme_preview",
            "preview",
            "preview1",
            "themepreview"
    };

    private Context context;
    private List<WallpaperData> items;
    private androidx.collection.LruCache<String, Bitmap> bitmapCache;
    private int cellWidth;
    private int cellHeight;
    private int columns;

    public PreviewGridAdapter(Context context, List<WallpaperData> items) {
        super();

        this.context = context;
        // Bounded to 22 entries, since each entry counts as one under the default size rule.
        bitmapCache = new androidx.collection.LruCache<String, Bitmap>(22);

        this.items = items;
        this.columns = this.context.getResources().getInteger(R.integer.a);
        // Subtracts 6 px before dividing among columns; e.g. width 1080 with 3 columns gives 358
        // px cells, and the 1.0 factor makes them square.
        this.cellWidth = (ScreenConfig.screenWidth - 6) / this.columns;
        this.cellHeight = (int) (this.cellWidth * 1.0f);

        this.inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void release() {
        this.inflater = null;

        // Resets each item, then clears the list the constructor was given, which is the caller's
        // own list object.
        for (WallpaperData item : this.items) {
            item.reset();
        }

        this.items.clear();
        this.items = null;

        if (this.bitmapCache != null) {
            this.bitmapCache.evictAll();
        }
    }

    @Override
    public final int getCount() {
        return ((this.items != null) ? this.items.size() : 0);
    }

    @Override
    public final Object getItem(int position) {
        return (this.items.get(position));
    }

    @Override
    public final long getItemId(int position) {
        return (position);
    }

    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = this.inflater.inflate(R.layout.Q, parent, false);
        }
        // Height is reapplied on every bind, recycled views included.
        view.getLayoutParams().height = this.cellHeight;

        // getView must not run after release, since items and inflater are then null.
        WallpaperData item = this.items.get(position);

        final ImageView preview = (ImageView) view.findViewById(
                R.id.aB);

        Picasso.with(this.context)
                .load(item.thumbUri)
                .placeholder(PLACEHOLDER_RES)
                .into(preview);

        view.setTag(item);

        return (view);
    }
}
