/*
 * Supplies the grid rows of a theme list, each with a preview image, a title and a favourite
 * count. getView sizes the preview from the screen width and the column count, then picks the
 * image source. That source is a drawable from an installed theme package, a downloaded preview
 * file, a Picasso request for the preview URL, or a built-in drawable for a fixed set of style
 * names. Decoded bitmaps are kept in a small LRU cache keyed by package name, and both click
 * listeners reach back into this adapter for its activity and the shared favourite fields.
 */
package com.welrovan.theme.store.adapter;

import android.app.Activity;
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
import com.welrovan.theme.store.ThemeTabActivity;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.PreviewFiles;

import java.io.File;
import java.util.List;

public final class ThemeListAdapter extends BaseAdapter {

    /**
     * Shown while a Picasso request is loading and whenever decoding fails or runs out of memory.
     */
    private static final int placeholderRes = R.drawable.s;
    /**
     * Drawable names tried in this order when a theme package does not name its preview through a
     * string resource.
     */
    public static final String[] previewNames = new String[]{ "theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};

    /**
     * Package-private so that both click listeners can start activities and record events with it.
     */
    Activity activity;
    protected LayoutInflater inflater;
    private List<ThemeInfo> items;
    private int columnCount;

    private int itemWidth;
    private int itemHeight;

    /**
     * LruCache counts entries by default, so at most 10 package names are kept. Each value is a
     * one-element array, so an empty slot can be stored first and filled after decoding without a
     * second put.
     */
    private LruCache<String, Bitmap[]> bitmapCache;
    private Resources resources;

    /**
     * Sets the Picasso priority for URL previews: high while false and low when true.
     */
    private boolean fadeIn = false;

    /**
     * Scratch values shared by all rows: getView overwrites them for each row it binds, and
     * FavoriteClickListener reloads them on each tap.
     */
    int favoriteCount;
    Boolean favorite;

    public ThemeListAdapter(Context context, List<ThemeInfo> items) {
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        if(ThemeTabActivity.smallScreen) {
            resources = activity.getResources();
        }
        bitmapCache = new LruCache<>(10);
        this.items = items;
        columnCount = activity.getResources().getInteger(R.integer.c);
        // Splits the screen width into columns after a 14 dp gap at each side of every column.
        // Example: width 1080 px, density 3 and 2 columns give (1080 - 126) / 2 = 477 px wide, and
        // 1.78 × 477 gives 849 px high.
        itemWidth = (int) ((ScreenConfig.screenWidth - (columnCount + 1) * 14 * ScreenConfig.density) / columnCount);
        itemHeight = (int) (1.78f * itemWidth);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Decodes a downloaded preview file to the item size and caches it under the item's package
     * name; an item with no package name is decoded again on every call.
     */
    private Bitmap loadPreview(int position, String fileName) {
        String packageName = items.get(position).packageName;
        Bitmap[] res = null;
        if (packageName != null) {
            res = bitmapCache.get(packageName);
        }
        // A cache miss stores the empty slot at once, so a failed decode leaves the entry in place
        // and the next call tries again.
        if (res == null) {
            res = new Bitmap[1];
            if (packageName != null) {
                bitmapCache.put(packageName, res);
            }
        }
        if (res[0] == null) {
            res[0] = BitmapUtils.decodeFile(fileName, itemWidth, itemHeight);
            if (res[0] == null) {
                // The file could not be decoded, so drop it
                try {
                    // Errors from the delete are swallowed, so the method still returns null.
                    new File(fileName).delete();
                } catch (Exception e) {
                }
            }
        }
        return res[0];
    }

    /**
     * Loads the preview drawable of an installed theme package, decoded to the item size and
     * cached per package name. Built-in style names are looked up in this app's own resources
     * instead. If the package is not found, the lookup falls back to this activity's resources.
     */
    private Bitmap loadPackagePreview(String pkgName) {
        Bitmap[] res = null;
        if (pkgName != null) {
            res = bitmapCache.get(pkgName);
        }
        Context packageContext = null;
        // A slot that exists but is still empty is replaced, so a failed decode is tried again on
        // the next call.
        if (res == null || res[0] == null) {
            if (items == null) {
                return null;
            }
            try {
                packageContext = activity.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                packageContext = activity;
            }
            if (packageContext == null) {
                return null;
            }
            res = new Bitmap[1];
            if (pkgName != null) {
                bitmapCache.put(pkgName, res);
            }
        }
        if (res[0] == null) {
            Resources resources = packageContext.getResources();
            // getIdentifier returns 0 for an unknown name, so this stays 0 when no lookup finds a
            // drawable.
            int resId = 0;
            // Built-in styles look up their preview under this app's package name
            if (pkgName.equals("com.oro.launcher.Native")) {
            	resId = resources.getIdentifier("theme_preview_native", "drawable", activity.getPackageName());
            }  else if (pkgName.equals("com.oro.launcher.o")) {
                resId = resources.getIdentifier("theme_preview_android_o", "drawable", activity.getPackageName());
            } else if (pkgName.equals("com.oro.launcher.o.round")) {
                resId = resources.getIdentifier("theme_preview_android_o_round", "drawable", activity.getPackageName());
            } else if (pkgName.equals("com.oro.launcher.o.teardrop")) {
                resId = resources.getIdentifier("theme_preview_android_o_teardrop", "drawable", activity.getPackageName());
            } else if (pkgName.equals("com.oro.launcher.o.square")) {
                resId = resources.getIdentifier("theme_preview_android_square", "drawable", activity.getPackageName());
            } else if ((pkgName.equals("com.oro.launcher.o.ios"))) {
                resId = resources.getIdentifier("theme_preview_android_ios", "drawable", activity.getPackageName());
            } else if ((pkgName.equals("com.oro.launcher.o.s8"))) {
                resId = resources.getIdentifier("theme_preview_android_s8", "drawable", activity.getPackageName());
            } else if ((pkgName.equals("com.oro.launcher.o.s8_no_unity"))) {
                resId = resources.getIdentifier("theme_preview_android_s8_no_unity", "drawable", activity.getPackageName());
            } else {
                // The theme may name its preview drawable in a string resource
                int previewNameId = resources.getIdentifier("theme_preview1", "string", packageContext.getPackageName());
                // A positive id means the string resource exists, and its text is then used as the
                // drawable name.
                if (previewNameId > 0) {
                    resId = resources.getIdentifier(resources.getString(previewNameId), "drawable", packageContext.getPackageName());
                }
                if (resId == 0) {
                    // Stops at the first name that resolves; if none does, resId ends as 0.
                    for (int i = 0; i <  ThemeListAdapter.previewNames.length; i++) {
                        resId = resources.getIdentifier( ThemeListAdapter.previewNames[i], "drawable", packageContext.getPackageName());
                        if (resId > 0) {
                            break;
                        }
                    }
                }
            }
            res[0] = BitmapUtils.decodeResource(resources, resId, itemWidth, itemHeight);
        }
        return res[0];
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when ListView offers no recycled row; the text, icon, listeners
        // and tag are all set again below for the new item.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.G, parent, false);
        }

        convertView.findViewById(R.id.j);
        TextView title = (TextView) convertView.findViewById(R.id.ah);
        final ImageView favIcon = (ImageView) convertView.findViewById(R.id.af);
        final TextView favNum = (TextView) convertView.findViewById(R.id.ag);
        LinearLayout favLayout = (LinearLayout) convertView.findViewById(R.id.ae);
        ImageView preview = (ImageView) convertView.findViewById(R.id.u);
        // Forces each preview to the computed cell size so that the layout matches the size the
        // bitmaps are decoded to.
        ViewGroup.LayoutParams lp = preview.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        preview.setLayoutParams(lp);

        final ThemeInfo item = items.get(position);
        preview.setOnClickListener(new ThemeItemClickListener(this, item, position));
        try {
            // Installed themes get their package preview first, and the steps below may then
            // replace it with a file or network image.
            if (!item.downloadable) {
                Bitmap defaultBitmap = loadPackagePreview(item.packageName);
                if (defaultBitmap != null) {
                    preview.setImageBitmap(defaultBitmap);
                }
            }

            // Takes the network or built-in path when no local preview file exists, and always for
            // downloadable themes; otherwise the local file is decoded.
            if (!PreviewFiles.exists(item.previewPath) || item.downloadable) {
                if (item.previewUrl != null) {
                    RequestCreator requestBuilder = Picasso.with(activity)
                            .load(item.previewUrl).placeholder(placeholderRes);
                    if (!fadeIn) {
                        requestBuilder.priority(Picasso.Priority.HIGH);
                    } else {
                        requestBuilder.priority(Picasso.Priority.LOW);
                    }
                    requestBuilder.into(preview);
                } else {
                    RequestCreator requestBuilder = null;
                    // With no URL, only the listed built-in names get an image, and any other name
                    // leaves the preview unchanged. A null package name makes the switch throw
                    // NullPointerException, and the outer catch turns that into the placeholder.
                    switch (item.packageName) {
                        case "com.oro.launcher.Native":
                            int resourceId = activity.getResources().getIdentifier(
                                    "theme_preview_native", "drawable", activity.getPackageName());
                            requestBuilder = Picasso.with(activity).load(resourceId);
                            break;
                        case "com.oro.launcher.o":
                            resourceId = activity.getResources().getIdentifier(
                                    "theme_preview_android_o", "drawable", activity.getPackageName());
                            requestBuilder = Picasso.with(activity).load(resourceId);
                            break;
                        case "com.oro.launcher.o.round":
                            resourceId = activity.getResources().getIdentifier(
                                    "theme_preview_android_o_round", "drawable", activity.getPackageName());
                            requestBuilder = Picasso.with(activity).load(resourceId);
                            break;
                        case "com.oro.launcher.o.teardrop":
                            resourceId = activity.getResources().getIdentifier(
                                    "theme_preview_android_o_teardrop", "drawable", activity.getPackageName());
                            requestBuilder = Picasso.with(activity).load(resourceId);
                            break;
                        case "com.oro.launcher.o.square":
                            resourceId = activity.getResources().getIdentifier(
                                    "theme_preview_android_square", "drawable", activity.getPackageName());
                            requestBuilder = Picasso.with(activity).load(resourceId);
                            break;
                        case "com.oro.launcher.o.ios":
                            resourceId = activity.getResources().getIdentifier(
                                    "theme_preview_android_ios", "drawable", activity.getPackageName());
                            requestBuilder = Picasso.with(activity).load(resourceId);
                            break;
                        case "com.oro.launcher.o.s8":
                            resourceId = activity.getResources().getIdentifier(
                                    "theme_preview_android_s8", "drawable", activity.getPackageName());
                            requestBuilder = Picasso.with(activity).load(resourceId);
                            break;
                        case "com.oro.launcher.o.s8_no_unity":
                            resourceId = activity.getResources().getIdentifier(
                                    "theme_preview_android_s8_no_unity", "drawable", activity.getPackageName());
                            requestBuilder = Picasso.with(activity).load(resourceId);
                            break;
                    }
                    if (requestBuilder != null) {
                        requestBuilder.placeholder(placeholderRes).into(preview);
                    }
                }
            } else {
                try {
                    Bitmap defaultBitmap = loadPreview(position, item.previewPath);
                    // A null result means the file could not be decoded, so the placeholder is
                    // shown and the file is removed through PreviewFiles.
                    if (defaultBitmap == null) {
                        preview.setImageResource(placeholderRes);
                        PreviewFiles.delete(item.previewPath);
                    } else {
                        preview.setImageDrawable(new BitmapDrawable(defaultBitmap));
                    }
                } catch (OutOfMemoryError e) {
                    // Requests a garbage collection, then shows the placeholder for this row only.
                    System.gc();
                    preview.setImageResource(placeholderRes);
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            preview.setImageResource(placeholderRes);
        } catch (Exception e) {
            preview.setImageResource(placeholderRes);
        }

        title.setText(item.name);
        favoriteCount = IconThemeLoader.getLikeNum(item.name, item.likeCount);
        favorite = IconThemeLoader.isLiked(item.name);
        // Reset a stored count that drifted too far from the server's count
        if (favoriteCount - item.likeCount > 1 || favoriteCount - item.likeCount < 0) {
            favoriteCount = item.likeCount;
            IconThemeLoader.saveLikeNum(item.name, favoriteCount);
        }
        favNum.setText(favoriteCount + "");
        // Copies the stored flag onto the item so that it matches the icon chosen on the next
        // line.
        item.liked = favorite;
        favIcon.setImageResource(favorite ? R.drawable.c : R.drawable.b);
        // Each bind makes a new listener tied to this item and these views, so a recycled row
        // never acts on its previous item.
        favLayout.setOnClickListener(new FavoriteClickListener(this, item, favNum, favIcon));

        // The tag lets code holding only the row view read back the ThemeInfo bound to it.
        convertView.setTag(item);
        return convertView;
    }
}
