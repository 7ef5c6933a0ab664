/*
 * Binds a list of ThemeInfo entries to a grid of preview cells and adds one trailing cell that
 * leads to another page. Each preview is sized from the screen width and column count. It comes
 * from a bitmap decoded and cached per package, a local preview file, a Picasso network load, or a
 * built-in drawable, in that order of checks. Each bound row hands the item to
 * FavoriteClickListener and ThemeStoreItemClickListener. Those listeners read back the
 * package-visible activity, favorited and favoriteCount fields. After release() the adapter
 * reports no cells and has no activity, so it must not be bound again.
 */
package com.welrovan.theme.store;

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
import com.welrovan.theme.R;
import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.PreviewFiles;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class ThemeStoreAdapter extends BaseAdapter {

	Activity activity;

	private List<ThemeInfo> items;

	/**
	 * The cache holds at most 10 packages, each counted once. The value is a one-element array
	 * used as a mutable slot. Both loaders share the slot under the same package key, so whichever
	 * fills it first supplies the bitmap for both.
	 */
	private LruCache<String, Bitmap[]> cache;
	private static final int placeholder = R.drawable.s;

	protected LayoutInflater inflater;

	private Resources resources;

	private int columns;

	private int thumbWidth;
	private int thumbHeight;
	/**
	 * These are scratch values shared with FavoriteClickListener: getView writes them for the row
	 * being bound, and a tap overwrites them before use.
	 */
	Boolean favorited;
	int favoriteCount;

	/**
	 * Once set by pause(), network preview loads are queued at low priority instead of high.
	 */
	private boolean paused = false;

    /**
     * Drawable names tried in this order in a theme package when it names no preview of its own;
     * the first one that resolves wins.
     */
    public final static String[] PREVIEW_NAMES = new String[] {
            "theme_preview1", "theme_preview", "preview", "preview1",
            "themepreview"
    };

	public ThemeStoreAdapter(Context c, List<ThemeInfo> items) {
		this.activity = (Activity)c;
		if (ThemeTabActivity.smallScreen) {
			this.resources = activity.getResources();
		}
		cache = new LruCache<String, Bitmap[]>(10);

		this.items = items;
		this.columns = activity.getResources().getInteger(R.integer.c);
		// With a 1080 px screen, density 3 and 3 columns, there are 4 gaps, so the width is (1080
		// - 4*14*3)/3 = 304 px and the height is 304*1.78 = 541 px after truncation.
		int span = 14; // dp
		// （屏幕总宽度 - 间隔总宽度）/ 列数
		thumbWidth = (int) ((ScreenConfig.screenWidth - (columns + 1) * span * ScreenConfig.density) / columns);
		// 图片规定比例：9:16
		thumbHeight = (int)(thumbWidth * 1.78f);
		inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Decodes the local preview file at the thumbnail size into the package's cache slot unless
	 * the slot is already filled. A file that fails to decode is deleted so it is not retried; any
	 * error from the delete is ignored. Items without a package name get a fresh slot that is
	 * never cached.
	 */
	private Bitmap loadThumbnail(int position, String path) {
		String packageName = items.get(position).packageName;
		Bitmap[] result = (packageName != null) ? cache.get(packageName) : null;
		if (result == null) {
			result = new Bitmap[1];
			if (packageName != null) cache.put(packageName, result);
		}
		if (result[0] == null) {
			result[0] = BitmapUtils.decodeFile(path, thumbWidth, thumbHeight);
            if (result[0] == null) {
                try {
                    new File(path).delete();
                } catch (Exception e) {
                }
            }
		}
		return result[0];
	}

	/**
	 * Returns a cached bitmap at once when the slot is filled. Otherwise it opens the theme
	 * package's resources, falling back to this activity when the package is not installed, and
	 * decodes a preview drawable.
	 */
	private Bitmap loadPackagePreview(String packageName) {
		Bitmap[] cachedThumbs = (packageName != null) ? cache.get(packageName) : null;
		Context context = null;
		if (cachedThumbs == null || cachedThumbs[0] == null) {
			if (items == null) {
				return null;
			}
			try {
				context = activity.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException e) {
				context = activity;
			}
			if (context == null) {
				return null;
			}
			cachedThumbs = new Bitmap[1];
			if (packageName != null) cache.put(packageName, cachedThumbs);
		} else {
			return cachedThumbs[0];
		}
		if (cachedThumbs[0] == null) {
			Resources r = context.getResources();
			int resourceId = 0;
			// These fixed package names map to drawables in this app's own package and are looked
			// up through r, which resolves them correctly only when the context fell back to this
			// activity.
			if (packageName.equals("com.oro.launcher.Native")) {
				resourceId = r.getIdentifier("theme_preview_native", "drawable", activity.getPackageName());
			}else if (packageName.equals("com.oro.launcher.o")) {
				resourceId = r.getIdentifier("theme_preview_android_o", "drawable", activity.getPackageName());
			}else if (packageName.equals("com.oro.launcher.o.round")) {
				resourceId = r.getIdentifier("theme_preview_android_o_round", "drawable", activity.getPackageName());
			}else if (packageName.equals("com.oro.launcher.o.teardrop")) {
				resourceId = r.getIdentifier("theme_preview_android_o_teardrop", "drawable", activity.getPackageName());
			}else if (packageName.equals("com.oro.launcher.o.square")) {
				resourceId = r.getIdentifier("theme_preview_android_square", "drawable", activity.getPackageName());
			}else if (packageName.equals("com.oro.launcher.o.ios")) {
				resourceId = r.getIdentifier("theme_preview_android_ios", "drawable", activity.getPackageName());
			}else if (packageName.equals("com.oro.launcher.o.s8")) {
				resourceId = r.getIdentifier("theme_preview_android_s8", "drawable", activity.getPackageName());
			}else if (packageName.equals("com.oro.launcher.o.s8_no_unity")) {
				resourceId = r.getIdentifier("theme_preview_android_s8_no_unity", "drawable", activity.getPackageName());
			}else{
				// A theme can name its preview drawable through a string resource called
				// theme_preview1. A resourceId of 0 after these lookups means no candidate was
				// found.
				int titleId = r.getIdentifier("theme_preview1", "string", context.getPackageName());
				if (titleId > 0)
					resourceId = r.getIdentifier(r.getString(titleId), "drawable", context
							.getPackageName());
				if (resourceId == 0) {
					for (int i = 0; i < PREVIEW_NAMES.length; i++) {
						resourceId = r.getIdentifier(PREVIEW_NAMES[i], "drawable", context
								.getPackageName());
						if (resourceId > 0) {
							break;
						}
					}
				}
			}

			cachedThumbs[0] = BitmapUtils.decodeResource(r, resourceId, thumbWidth, thumbHeight);
		}
		return cachedThumbs[0];
	}

    public final void pause() {
        paused = true;
    }

	/**
	 * The list given to the constructor is cleared too, because the adapter keeps that same
	 * reference. Afterwards getCount returns 0.
	 */
	public final void release() {
		activity = null;
		inflater = null;
		Iterator<ThemeInfo> iter = items.iterator();
		while (iter.hasNext()) {
			ThemeInfo info = iter.next();
			info.reset();
		}
		items.clear();
		items = null;
	}

	@Override
	public final int getCount() {
		// The extra cell sits at index items.size(), after all the themes.
		return (items != null) ? (items.size() + 1) : 0;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		// Recycled views keep the visibility, image and listeners of their last row, so each
		// branch below sets them again.
		if (v == null) {
			v = inflater.inflate(R.layout.G, parent, false);
		}
		LinearLayout mHotRang =(LinearLayout) v.findViewById(R.id.j);
		TextView themeNameTextView = (TextView) v.findViewById(R.id.ah);
		final ImageView favoriteIcon = (ImageView) v.findViewById(R.id.af);
		final TextView favoriteCount = (TextView) v.findViewById(R.id.ag);
		LinearLayout favorite = (LinearLayout) v.findViewById(R.id.ae);
			// theme preview
		final ImageView preview = (ImageView)v.findViewById(R.id.u);
			ViewGroup.LayoutParams params = preview.getLayoutParams();
			params.width = thumbWidth;
			params.height =  thumbHeight;
			preview.setLayoutParams(params);
			// The trailing cell hides the label area: GONE when it starts a new row and INVISIBLE
			// otherwise, so the row keeps its height. For example, with 3 columns and 7 items,
			// position 7 % 3 = 1 gives INVISIBLE.
			if (position == items.size()) {
				if(columns==2){
					switch (position%columns) {
					case 0:
						mHotRang.setVisibility(View.GONE);
					break;
					case 1:
						mHotRang.setVisibility(View.INVISIBLE);
						break;
					}
				}else if(columns==3){
					switch (position%columns) {
					case 0:
						mHotRang.setVisibility(View.GONE);
						break;
					case 1:
					case 2:
						mHotRang.setVisibility(View.INVISIBLE);
						break;
					}
				}
					Picasso.with(activity).load(R.drawable.t).into(preview);
					preview.setOnClickListener(new MoreClickListener(this));
			} else if (position < items.size()){
			// The label area is made visible again here in case this view last showed the trailing
			// cell.
			mHotRang.setVisibility(View.VISIBLE);
			ThemeInfo item = items.get(position);
			preview.setOnClickListener(new ThemeStoreItemClickListener(this, item, position));
			// Any pending Picasso load for a recycled view is cancelled so it cannot overwrite the
			// bitmap set below.
			Picasso.with(activity).cancelRequest(preview);
			try {
				// For installed themes the package preview is shown first. A readable local
				// preview file then replaces it, and a network preview URL takes the place of a
				// local file.
				if (!item.downloadable) {
					Bitmap thumb = loadPackagePreview(item.packageName);
					if (thumb != null) {
                        preview.setImageBitmap(thumb);
                    }
				}
				// The local file is only used for items that are not downloadable. When it cannot
				// be decoded, the placeholder is shown and the file is removed.
				if (PreviewFiles.exists(item.previewPath) && !item.downloadable) {
					try {
						Bitmap thumb = loadThumbnail(position, item.previewPath);
						if (thumb == null) {
							preview.setImageResource(placeholder);
							PreviewFiles.delete(item.previewPath);
						} else {
							preview.setImageDrawable(new BitmapDrawable(thumb));
						}
					} catch (OutOfMemoryError e) {
						System.gc();
						preview.setImageResource(placeholder);
					}
				} else if (item.previewUrl != null) {
					RequestCreator request = Picasso.with(activity).load(item.previewUrl).placeholder(placeholder);
					// Loads are queued at high priority until pause() is called, and at low
					// priority after that.
					request.priority(!paused ? Picasso.Priority.HIGH : Picasso.Priority.LOW);
					request.into(preview);
				} else {
					// Themes with no preview file or URL load their built-in drawable from this
					// app's package by name; other package names leave the image as it is.
					switch(item.packageName){
					case "com.oro.launcher.Native":
						int resourceId = activity.getResources().getIdentifier("theme_preview_native", "drawable", activity.getPackageName());
						Picasso.with(activity).load(resourceId).placeholder(placeholder).into(preview);
						break;
					case "com.oro.launcher.o":
						resourceId = activity.getResources().getIdentifier("theme_preview_android_o", "drawable", activity.getPackageName());
						Picasso.with(activity).load(resourceId).placeholder(placeholder).into(preview);
						break;
					case "com.oro.launcher.o.round":
						resourceId = activity.getResources().getIdentifier("theme_preview_android_o_round", "drawable", activity.getPackageName());
						Picasso.with(activity).load(resourceId).placeholder(placeholder).into(preview);
						break;
					case "com.oro.launcher.o.teardrop":
						resourceId = activity.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", activity.getPackageName());
						Picasso.with(activity).load(resourceId).placeholder(placeholder).into(preview);
						break;
					case "com.oro.launcher.o.square":
						resourceId = activity.getResources().getIdentifier("theme_preview_android_square", "drawable", activity.getPackageName());
						Picasso.with(activity).load(resourceId).placeholder(placeholder).into(preview);
						break;
					case "com.oro.launcher.o.ios":
						resourceId = activity.getResources().getIdentifier("theme_preview_android_ios", "drawable", activity.getPackageName());
						Picasso.with(activity).load(resourceId).placeholder(placeholder).into(preview);
						break;
					case "com.oro.launcher.o.s8":
						resourceId = activity.getResources().getIdentifier("theme_preview_android_s8", "drawable", activity.getPackageName());
						Picasso.with(activity).load(resourceId).placeholder(placeholder).into(preview);
						break;
					case "com.oro.launcher.o.s8_no_unity":
						resourceId = activity.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", activity.getPackageName());
						Picasso.with(activity).load(resourceId).placeholder(placeholder).into(preview);
						break;
						default:
							break;
					}
				}
			} catch (OutOfMemoryError e) {
				System.gc();
				preview.setImageResource(placeholder);
			} catch (Exception e) {
				preview.setImageResource(placeholder);
			}

			themeNameTextView.setText(item.name);

			// The stored count may sit at most one above the item's server count, which leaves
			// room for this device's own like.
			this.favoriteCount = IconThemeLoader.getLikeNum(item.name, item.likeCount);
			favorited = IconThemeLoader.isLiked(item.name);

			// reset the stored like count when it drifts away from the item's count
			if ((this.favoriteCount - item.likeCount > 1) ||
				(this.favoriteCount - item.likeCount < 0)) {
				// For example, with an item count of 10, a stored 12 (gap 2) or 9 (gap -1) is
				// reset to 10, while a stored 11 is kept.
				this.favoriteCount = item.likeCount;
				IconThemeLoader.saveLikeNum(item.name, this.favoriteCount);
			}
			favoriteCount.setText(""+this.favoriteCount);

			item.liked = favorited;
			if(item.liked){
				favoriteIcon.setImageResource(R.drawable.c);
			}else{
				favoriteIcon.setImageResource(R.drawable.b);
			}
			
			// The listener gets this row's own count view and icon, so a tap updates only this
			// cell.
			favorite.setOnClickListener(new FavoriteClickListener(this, item, favoriteCount, favoriteIcon));

			v.setTag(item);
		}

		return v;
	}

}
