/*
 * Binds a list of ThemeInfo objects to preview cells. getView reuses or inflates each cell and
 * fixes its image to a size derived from screen width and column count. It fills the image from
 * the theme package's resources, a preview file on disk, a Picasso URL load, or a bundled drawable
 * for built-in styles. Decoded bitmaps sit in an LRU cache keyed by package name, which both
 * decode helpers read and write. Each cell also shows a like count reconciled with
 * IconThemeLoader's stored values, and gets click listeners that read context, likeCount and liked
 * from this adapter. After release(), getCount reports zero.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.PreviewFiles;

import java.io.File;
import java.util.List;

public final class ThemePreviewAdapter extends BaseAdapter {
    /**
     * Drawable names tried in this order when the theme package has no usable "theme_preview1"
     * string resource; the first name that resolves wins.
     */
    public static final String[] previewNames = new String[]{"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    /**
     * Shown by Picasso while an image loads, and set as the image background whenever decoding
     * fails or binding throws.
     */
    private static final int placeholderDrawable = R.drawable.s;
    Context context;
    /**
     * Scratch values written by getView for each cell and by LikeClickListener on each tap, so
     * they only describe the last cell bound or tapped.
     */
    int likeCount;
    boolean liked;
    private int columnCount;
    /**
     * Set by pause() and not cleared in this class; once it is set, later Picasso loads get LOW
     * instead of HIGH priority.
     */
    private boolean paused = false;

    private int itemWidth;
    private int itemHeight;

    /**
     * Maps a package name to a one-slot Bitmap array. With LruCache's default size of 1 per entry,
     * it keeps at most 20 packages.
     */
    private LruCache<String, Bitmap[]> bitmapCache;
    private List<ThemeInfo> themes;
    private Resources resources;
    protected LayoutInflater inflater;

    public ThemePreviewAdapter(Context context, List<ThemeInfo> themes) {
        this.context = context;
        if (ThemeTabActivity.smallScreen)
            resources = this.context.getResources();
        bitmapCache = new LruCache<>(20);
        this.themes = themes;
        columnCount = this.context.getResources().getInteger(R.integer.c);
        // The cell width leaves columnCount + 1 gaps of 14 dp. Example: a width of 1080 px,
        // density 3 and 3 columns gives (1080 - 4 * 14 * 3) / 3 = 304, and itemHeight 1.78 * 304
        // truncates to 541.
        itemWidth = (int) ((ScreenConfig.screenWidth - (columnCount + 1) * 14 * ScreenConfig.density) / columnCount);
        itemHeight = (int) (1.78f * itemWidth);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Decodes the preview file for the theme at position, scaled toward the cell size, and caches
     * it under the theme's package name. A null package name gets a fresh uncached array, so the
     * file is decoded on every call. Returns null when decoding fails.
     */
    private Bitmap loadFilePreview(int position, String fullPath) {
        String packageName = themes.get(position).packageName;
        Bitmap[] previews = null;
        if (packageName != null)
            previews = bitmapCache.get(packageName);
        if (previews == null) {
            previews = new Bitmap[1];
            if (packageName != null)
                bitmapCache.put(packageName, previews);
        }
        // If loadPackagePreview already filled this package's slot, that bitmap is returned and
        // the file is not read.
        if (previews[0] == null) {
            previews[0] = BitmapUtils.decodeFile(fullPath, itemWidth, itemHeight);
            // The slot stays null after a failed decode, so a later call tries again, by then
            // after the delete attempt.
            if (previews[0] == null) {
                // Drop a preview file that can no longer be decoded
                try {
                    File file = new File(fullPath);
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return previews[0];
    }

    /**
     * Loads the preview drawable from the theme's own package, or from this app for built-in style
     * names, decoded to the cell size and cached by package name.
     */
    private Bitmap loadPackagePreview(String packageName) {
        Bitmap[] previews = null;
        if (packageName != null) {
            previews = bitmapCache.get(packageName);
        }
        Context resContext = null;
        // A cached array with an empty slot is replaced by a new one, so a failed decode is
        // retried on the next bind.
        if (previews == null || previews[0] == null) {
            // themes is null only after release().
            if (themes == null)
                return null;
            try {
                // CONTEXT_IGNORE_SECURITY lets the other package's resources be read. When the
                // package is not installed, the app's own context is used instead, and that is
                // where the built-in style drawables below are looked up.
                resContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                resContext = context;
                e.printStackTrace();
            }
            if (resContext == null) {
                return null;
            }

            previews = new Bitmap[1];
            if (packageName != null) {
                bitmapCache.put(packageName, previews);
            }
        }
        if (previews[0] == null) {
            Resources resources = resContext.getResources();
            int resId = 0;

            // Built-in icon styles use previews bundled with this app
            if (packageName.equals("com.oro.launcher.Native")) {
                resId = resources.getIdentifier("theme_preview_native", "drawable", context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o")) {
                resId = resources.getIdentifier("theme_preview_android_o", "drawable", context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.round")) {
                resId = resources.getIdentifier("theme_preview_android_o_round", "drawable", context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.teardrop")) {
                resId = resources.getIdentifier("theme_preview_android_o_teardrop", "drawable", context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.square")) {
                resId = resources.getIdentifier("theme_preview_android_square", "drawable", context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.ios")) {
                resId = resources.getIdentifier("theme_preview_android_ios", "drawable", context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.s8")) {
                resId = resources.getIdentifier("theme_preview_android_s8", "drawable", context.getPackageName());
            } else if (packageName.equals("com.oro.launcher.o.s8_no_unity")) {
                resId = resources.getIdentifier("theme_preview_android_s8_no_unity", "drawable", context.getPackageName());
            } else {
                Resources themeResourceParam = resContext.getResources();
                // A theme package may name its preview through a string resource "theme_preview1"
                // whose value is a drawable name; this is checked before the fixed name list.
                int nameResId = themeResourceParam.getIdentifier("theme_preview1", "string", resContext.getPackageName());
                if (nameResId > 0) {
                    resId = themeResourceParam.getIdentifier(themeResourceParam.getString(nameResId), "drawable", resContext.getPackageName());
                }
                if (resId == 0) {
                    for (String s : previewNames) {
                        resId = themeResourceParam.getIdentifier(s, "drawable", resContext.getPackageName());
                        if (resId > 0) {
                            break;
                        }
                    }
                }
            }
            // resId is still 0 if no name matched. The bitmap is stored in the cached array, so
            // later binds for the same package skip all the lookups.
            previews[0] = BitmapUtils.decodeResource(resources, resId, itemWidth, itemHeight);
        }
        return previews[0];
    }

    /**
     * This only affects Picasso loads started after the call.
     */
    public final void pause() {
        paused = true;
    }

    /**
     * Resets each ThemeInfo, then drops the references and clears the list passed to the
     * constructor, which is the caller's own list object; getCount then returns 0.
     */
    public final void release() {
        context = null;
        inflater = null;
        for (ThemeInfo themeInfo : themes) {
            themeInfo.reset();
        }
        themes.clear();
        themes = null;
        LruCache<String, Bitmap[]> bitmapCache = this.bitmapCache;
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
    }

    @Override
    public final int getCount() {
        return themes != null ? themes.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Cells are recycled, so every text, size, listener and tag below is set again on each
            // bind.
            view = inflater.inflate(R.layout.G, parent, false);
        }

        final ThemeInfo theme = themes.get(position);

        TextView tvLabel = view.findViewById(R.id.ah);
        ImageView imageView = view.findViewById(R.id.u);

        // Forces the image to the computed cell size, whatever the layout declares.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        imageView.setLayoutParams(params);

        // A new listener per bind captures the current theme and position, replacing the one from
        // the cell's previous use.
        imageView.setOnClickListener(new ThemeItemClickListener(this, theme, position));

        final ImageView likeIcon = (ImageView) view.findViewById(R.id.af);
        final TextView likeCountView = (TextView) view.findViewById(R.id.ag);
        LinearLayout llLikeContainer = view.findViewById(R.id.ae);
        try {
            // Themes not marked downloadable first try the preview bundled in their package; a
            // preview file below may replace it.
            if (!theme.downloadable) {
                Bitmap icon = loadPackagePreview(theme.packageName);
                if (icon != null) {
                    imageView.setImageBitmap(icon);
                }
            }
            // When decoding the file yields null, the placeholder background is set and
            // PreviewFiles.delete removes the file path as well.
            if (PreviewFiles.exists(theme.previewPath) && !theme.downloadable) {
                try {
                    Bitmap bitmap = loadFilePreview(position, theme.previewPath);
                    if (bitmap == null) {
                        imageView.setBackgroundResource(placeholderDrawable);
                        PreviewFiles.delete(theme.previewPath);
                    } else {
                        imageView.setImageDrawable(new BitmapDrawable(bitmap));
                    }
                } catch (OutOfMemoryError e) {
                    // An out-of-memory error here only costs this cell its preview; a collection
                    // is requested and binding continues.
                    System.gc();
                    imageView.setBackgroundResource(placeholderDrawable);
                    e.printStackTrace();
                }

            } else {
                // This branch is reached for downloadable themes and for other themes with no
                // preview file on disk.
                RequestCreator builder;
                if (theme.previewUrl != null) {
                    builder = Picasso.with(context).load(theme.previewUrl).placeholder(placeholderDrawable);
                    // The priority is HIGH until pause() has been called, and LOW afterwards.
                    builder.priority(!paused
                            ? Picasso.Priority.HIGH
                            : Picasso.Priority.LOW);
                    builder.into(imageView);
                } else {
                    int resId;
                    // Switching on a null packageName throws NullPointerException, which the outer
                    // catch turns into the placeholder background. Names not listed load nothing
                    // here.
                    switch (theme.packageName) {
                        case "com.oro.launcher.Native":
                            resId = context.getResources().getIdentifier("theme_preview_native", "drawable", context.getPackageName());
                            builder = Picasso.with(context).load(resId).placeholder(placeholderDrawable);
                            builder.into(imageView);
                            break;
                        case "com.oro.launcher.o":
                            resId = context.getResources().getIdentifier("theme_preview_android_o", "drawable", context.getPackageName());
                            builder = Picasso.with(context).load(resId).placeholder(placeholderDrawable);
                            builder.into(imageView);
                            break;
                        case "com.oro.launcher.o.round":
                            resId = context.getResources().getIdentifier("theme_preview_android_o_round", "drawable", context.getPackageName());
                            builder = Picasso.with(context).load(resId).placeholder(placeholderDrawable);
                            builder.into(imageView);
                            break;
                        case "com.oro.launcher.o.teardrop":
                            resId = context.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", context.getPackageName());
                            builder = Picasso.with(context).load(resId).placeholder(placeholderDrawable);
                            builder.into(imageView);
                            break;
                        case "com.oro.launcher.o.square":
                            resId = context.getResources().getIdentifier("theme_preview_android_square", "drawable", context.getPackageName());
                            builder = Picasso.with(context).load(resId).placeholder(placeholderDrawable);
                            builder.into(imageView);
                            break;
                        case "com.oro.launcher.o.ios":
                            resId = context.getResources().getIdentifier("theme_preview_android_ios", "drawable", context.getPackageName());
                            builder = Picasso.with(context).load(resId).placeholder(placeholderDrawable);
                            builder.into(imageView);
                            break;
                        case "com.oro.launcher.o.s8":
                            resId = context.getResources().getIdentifier("theme_preview_android_s8", "drawable", context.getPackageName());
                            builder = Picasso.with(context).load(resId).placeholder(placeholderDrawable);
                            builder.into(imageView);
                            break;
                        case "com.oro.launcher.o.s8_no_unity":
                            resId = context.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", context.getPackageName());
                            builder = Picasso.with(context).load(resId).placeholder(placeholderDrawable);
                            builder.into(imageView);
                            break;
                    }
                }
            }

        } catch (OutOfMemoryError e) {
            System.gc();
            imageView.setBackgroundResource(placeholderDrawable);
            e.printStackTrace();
        } catch (Exception e) {
            imageView.setBackgroundResource(placeholderDrawable);
            e.printStackTrace();
        }

        tvLabel.setText(theme.name);

        likeCount = IconThemeLoader.getLikeNum(theme.name, theme.likeCount);
        liked = IconThemeLoader.isLiked(theme.name);

        // Reset the stored count when it drifts too far from the theme's own count
        int diff = likeCount - theme.likeCount;
        // The stored count may exceed the theme's count by one, the user's own like. Example: with
        // a theme count of 5, a stored 6 is kept, while a stored 7 or 4 is reset to 5 and saved.
        if (diff > 1 || diff < 0) {
            likeCount = theme.likeCount;
            IconThemeLoader.saveLikeNum(theme.name, likeCount);
        }
        likeCountView.setText("" + likeCount);
        likeIcon.setImageResource(liked ? R.drawable.c : R.drawable.b);
        // Keeps the ThemeInfo's flag in step with the stored one that drives the icon.
        theme.liked = liked;
        // LikeClickListener re-reads the stored count on tap rather than using the likeCount set
        // here.
        llLikeContainer.setOnClickListener(new LikeClickListener(this, theme, likeCountView, likeIcon));

        // The tag is replaced on each rebind, so it matches the theme currently shown.
        view.setTag(theme);
        return view;
    }
}
