/*
 * Builds theme cards showing the theme name, a preview, an applied marker and an optional badge.
 * getView picks the preview in a fixed order: a drawable from loadPackagePreview, then a local
 * preview file through loadPreview, then a remote URL through Picasso, and last the installed
 * package's launcher icon on a tinted card, with a placeholder when all fail. Previews, icons and
 * tints are cached per package name for the adapter's lifetime. After release() the list is gone
 * and getView must not be called.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welrovan.theme.R;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.PreviewFiles;
import com.welrovan.theme.store.util.RoundRectImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class ThemeAdapter extends BaseAdapter
{
	// 默认预览图
	private static final int PLACEHOLDER_RES = R.drawable.s;

	/**
	 * Drawable names tried in order when a theme package matches no fixed rule; the first entry is
	 * also looked up as a string resource whose value names the preview drawable.
	 */
	public static final String[] PREVIEW_NAMES = new String[]
	{
		"theme_preview1",
		"theme_preview",
		"preview",
		"preview1",
		"themepreview"
	};

	protected LayoutInflater inflater;
	private PackageManager packageManager;
	/**
	 * Package name to a one-slot array holding the decoded preview; loadPreview and
	 * loadPackagePreview share it, so a bitmap stored by either is returned by both.
	 */
	protected HashMap<String, Bitmap[]> previewCache;

	/**
	 * Tint chosen once per package, so the card color stays fixed even when the package later
	 * shows at a different row.
	 */
	public HashMap<String, Integer> colorCache;
	/**
	 * Tints handed to GradientDrawable.setColor for icon cards, picked by row position in getView.
	 */
	private final Integer[] CARD_COLORS = new Integer[] {
			-9122305, -1379187, -80821, -1399809};

	private Context context;
	private Resources resources;
	private List<ThemeInfo> items;
	/**
	 * Launcher icons keyed by package name, so PackageManager is asked only once for each package
	 * whose icon was found.
	 */
	private HashMap<String, Bitmap> iconCache;
	/**
	 * When true, getView inflates the other row layout and gives Picasso loads low priority
	 * instead of high.
	 */
	private boolean useLargeLayout = false;
	
	public ThemeAdapter(Context context, List<ThemeInfo> items)
	{
		super();

		this.context = context;
		this.packageManager = this.context.getPackageManager();
		// resources is loaded only for small screens because getView reads it only to resize
		// preview frames on that path; elsewhere it stays null.
		if (ThemeTabActivity.smallScreen)
		{
			this.resources = this.context.getResources();
		}
		this.previewCache = new HashMap<String, Bitmap[]>();
		this.iconCache = new HashMap<String, Bitmap>();
		this.colorCache = new HashMap<String, Integer>();
		
		this.items = items;
		
		this.inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Returns the cached preview for the row's package, decoding the file at path into the shared
	 * slot only when the slot is empty; BitmapUtils.decodeFile receives 360 and 640.
	 */
	private Bitmap loadPreview(int position, String path)
	{
		ThemeInfo themeInfo = this.items.get(position);
		String packageName = themeInfo.packageName;

		Bitmap[] bitmaps = this.previewCache.get(packageName);
		// The holder is made on first sight of the package, and a null slot is decoded again on
		// each later call.
		if (bitmaps == null)
		{
			bitmaps = new Bitmap[1];
			this.previewCache.put(packageName, bitmaps);
		}

		if (bitmaps[0] == null)
		{
			bitmaps[0] = BitmapUtils.decodeFile(path, 360, 640);
			
			// an undecodable preview file is removed
			if (bitmaps[0] == null)
			{
				// Delete errors are swallowed; the method still returns null for the failed
				// decode.
				try
				{
					new File(path).delete();
				}
				catch (Exception exc)
				{}
			}
		}

		return (bitmaps[0]);
	}

	// 获取第三方主题预览
	private Bitmap loadPackagePreview(String packageName) {
		// When no holder exists yet and items is still set, the theme package's context is used to
		// reach its resources; if a holder already exists, targetContext stays this app's context
		// and the lookups below use this app's resources.
		Bitmap[] bitmaps = previewCache.get(packageName);

		Context targetContext = context;
		if (bitmaps == null) {
			if(items == null) {
				return null;
			}
			try {
				// A package that isn't installed falls back to this app's context rather than
				// failing.
				targetContext = context.createPackageContext(packageName,
						Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException e) {
				targetContext = context;
			}

			if (targetContext == null) {
				return null;
			}
			bitmaps = new Bitmap[1];
			previewCache.put(packageName, bitmaps);
		}

		if (bitmaps[0] == null) {

			// The rules run top to bottom, so exact package names win over suffix rules and
			// earlier suffixes win over later ones; each fixed rule looks up a drawable under this
			// app's package name.
			Resources resources = targetContext.getResources();
			int resId = 0;

			// 本地主题
			if (packageName.equals("com.oro.launcher.Native")) {
				resId = resources.getIdentifier("theme_preview_native",
						"drawable", context.getPackageName());
			} else if (packageName.equals("com.oro.launcher.o")) {
				resId = resources.getIdentifier("theme_preview_android_o",
						"drawable", context.getPackageName());
			} else if (packageName.equals("com.oro.launcher.o.round")) {
				resId = resources.getIdentifier(
						"theme_preview_android_o_round", "drawable",
						context.getPackageName());
			} else if (packageName.equals("com.oro.launcher.o.teardrop")) {
				resId = resources.getIdentifier(
						"theme_preview_android_o_teardrop", "drawable",
						context.getPackageName());
			} else if (packageName.equals("com.oro.launcher.o.square")) {
				resId = resources.getIdentifier("theme_preview_android_square",
						"drawable", context.getPackageName());
			} else if (packageName.equals("com.oro.launcher.o.ios")) {
				resId = resources.getIdentifier("theme_preview_android_ios",
						"drawable", context.getPackageName());
			} else if (packageName.equals("com.oro.launcher.o.s8")) {
				resId = resources.getIdentifier("theme_preview_android_s8",
						"drawable", context.getPackageName());
			} else if (packageName.equals("com.oro.launcher.o.s8_no_unity")) {
				resId = resources.getIdentifier("theme_preview_android_s8_no_unity",
						"drawable", context.getPackageName());
			}

			else if (packageName.equals("native")) {
				resId = resources.getIdentifier("theme_preview_native",
						"drawable", context.getPackageName());
			} else if (packageName.endsWith(".androidL")) {
				resId = resources.getIdentifier("theme_preview_android_n",
						"drawable", context.getPackageName());
			} else if (packageName.endsWith(".androidO")) {
				resId = resources.getIdentifier("theme_preview_up", "drawable",
						context.getPackageName());
			} else if (packageName.endsWith(".androidO_native")) {
				resId = resources.getIdentifier("theme_preview_circle",
						"drawable", context.getPackageName());
			} else if (packageName.endsWith(".androidO_round")) {
				resId = resources.getIdentifier("theme_preview_up_round_icon",
						"drawable", context.getPackageName());
			} else if (packageName.endsWith(".teardrop")) { // 水滴
				resId = resources.getIdentifier("theme_preview_teardrop",
						"drawable", context.getPackageName());
			} else if (packageName.endsWith(".square")) {
				resId = resources.getIdentifier("theme_preview_square",
						"drawable", context.getPackageName());
			} else if (packageName.endsWith(".colortheme")) {
				resId = resources.getIdentifier("theme_preview_color",
						"drawable", context.getPackageName());
			} else if (packageName.endsWith(".s8")) { // s8
				resId = resources.getIdentifier("theme_preview_s8", "drawable",
						context.getPackageName());
			} else if (packageName.endsWith(".unity")) { // unity
				resId = resources.getIdentifier("theme_preview_s8_unity",
						"drawable", context.getPackageName());
			} else if (packageName.endsWith(".ios")) { // ios
				resId = resources.getIdentifier("theme_preview_ios",
						"drawable", context.getPackageName());
			} else if (packageName.endsWith(".androidP")) {
				resId = resources
						.getIdentifier("theme_preview_p", "drawable",
								context.getPackageName());
			} else {
				// preview named by the theme package itself
				resId = 0;

				// The theme may name its own preview through a string resource whose value is a
				// drawable name in the theme package.
				int titleId = resources.getIdentifier(PREVIEW_NAMES[0], "string",
						targetContext.getPackageName());

				if (titleId > 0)
				{
					String title = resources.getString(titleId);

					resId = resources.getIdentifier(title,
							"drawable",
							targetContext.getPackageName());
				}

				// If that gave nothing, the fixed names are tried as drawables in order and the
				// first positive id is kept; if none exists the loop ends with resId 0.
				if (resId == 0)
				{
					for (int index = 0;
							index < PREVIEW_NAMES.length; ++index)
					{
						resId = resources.getIdentifier(PREVIEW_NAMES[index],
								"drawable",
								targetContext.getPackageName());

						if (resId > 0)
						{
							break;
						}
					}
				}
			}

			// A null decode leaves the slot empty, so the whole lookup repeats on the next bind of
			// this package.
			bitmaps[0] = BitmapUtils.decodeResource(resources, resId,
					360, 640);
		}

		return (bitmaps[0]);
	}

	/**
	 * Drops the context and inflater, then resets and clears the list the constructor was given,
	 * which is the caller's own list object; the caches keep their bitmaps.
	 */
	public final void release()
	{
		this.context = null;
		this.inflater = null;

		for (ThemeInfo item : this.items)
		{
			item.reset();
		}

		this.items.clear();
		this.items = null;
	}

	@Override
	public final int getCount()
	{
		return ((this.items != null) ? this.items.size() : 0);
	}

	@Override
	public final Object getItem(int position)
	{
		return (this.items.get(position));
	}

	@Override
	public final long getItemId(int position)
	{
		return (position);
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent)
	{
		View view = convertView;

		// Layouts are inflated only for new rows, so the small-screen frame resize runs once per
		// view and recycled rows keep it.
		if (view == null)
		{
			FrameLayout layout = null;
			ViewGroup.LayoutParams params = null;
			
			if (this.useLargeLayout)
			{
				view = this.inflater.inflate(R.layout.I,
						parent, false);
				
				if (ThemeTabActivity.smallScreen)
				{
					layout = (FrameLayout) view.findViewById(R.id.v);
					params = layout.getLayoutParams();
					params.width = this.resources.getDimensionPixelSize(
							R.dimen.j);
					params.height = this.resources.getDimensionPixelSize(R.dimen.i);
					layout.setLayoutParams(params);
				}
			}
			else
			{
				view = this.inflater.inflate(R.layout.H,
						parent, false);
				
				if (ThemeTabActivity.smallScreen)
				{
					layout = (FrameLayout) view.findViewById(R.id.v);
					params = layout.getLayoutParams();
					params.width = this.resources.getDimensionPixelSize(
							R.dimen.h);
					params.height = this.resources.getDimensionPixelSize(R.dimen.g);
					layout.setLayoutParams(params);
				}
			}
		}

		ThemeInfo themeInfo = this.items.get(position);

		final TextView labelText = (TextView) view.findViewById(
				R.id.ah);
		final ImageView preview = (ImageView) view.findViewById(
				R.id.u);
		final ImageView bestImageView = (ImageView) view
				.findViewById(R.id.d);

		// Everything that picks the preview sits in this try, so an exception or out-of-memory
		// error ends with the placeholder background instead of breaking the row.
		try
		{
			// 获取第三方预览
			final Bitmap bitmap = this.loadPackagePreview(
					themeInfo.packageName);

			// Cancels any Picasso load still aimed at this recycled ImageView, so a slow remote
			// image can't later replace the preview chosen for the current row.
			Picasso.with(this.context).cancelRequest(preview);

			if (bitmap != null)
			{
				preview.setScaleType(ImageView.ScaleType.FIT_XY);
				preview.setImageBitmap(bitmap);
			}
			else
			{
				// The local file is used only when it exists and previews aren't disabled for the
				// theme; an undecodable file is deleted and the placeholder shown.
				if (PreviewFiles.exists(themeInfo.previewPath)
						&& !themeInfo.previewDisabled)
				{
					try
					{
						Bitmap previewBitmap = this.loadPreview(
								position, themeInfo.previewPath);

						if (previewBitmap == null)
						{
							preview.setBackgroundResource(PLACEHOLDER_RES);
							PreviewFiles.delete(themeInfo.previewPath);
						}
						else
						{
							preview.setImageDrawable(
									new BitmapDrawable(previewBitmap));
						}
					}
					catch (OutOfMemoryError err)
					{
						System.gc();
						preview.setBackgroundResource(PLACEHOLDER_RES);
					}
				}
				else if (themeInfo.previewUrl != null)
				{
					RequestCreator request = Picasso.with(this.context)
							.load(themeInfo.previewUrl)
							.placeholder(PLACEHOLDER_RES);

					if (this.useLargeLayout)
					{
						request.priority(Picasso.Priority.LOW);
					}
					else
					{
						request.priority(Picasso.Priority.HIGH);
					}

					request.into(preview);
				}
				else
				{
					Bitmap bmp = this.iconCache.get(themeInfo.packageName);

					// fall back to the installed package's launcher icon
					if (bmp == null && this.packageManager != null)
					{
						try
						{
							// Any failure here, such as an uninstalled package or an icon that
							// isn't a BitmapDrawable, is swallowed and leaves bmp null, so the
							// placeholder image is used.
							ApplicationInfo applicationInfo = this.packageManager
									.getPackageInfo(themeInfo.packageName, 0)
									.applicationInfo;

							if (applicationInfo != null)
							{
								Drawable drawable = applicationInfo.loadIcon(
										this.packageManager);

								if (drawable != null)
								{
									bmp = ((BitmapDrawable) drawable).getBitmap();
								}
							}
						}
						catch (Exception exc)
						{}
					}

					if (bmp != null)
					{
						// A package's tint is chosen by row position modulo 3 the first time it is
						// shown and then reused; e.g. a package first bound at row 4 keeps
						// CARD_COLORS[1].
						Integer color = colorCache.get(themeInfo.packageName);

						if (color == null)
						{
							color = CARD_COLORS[position % 3];
							colorCache.put(themeInfo.packageName, color);
						}

						// The cast below needs the background to be a GradientDrawable; any other
						// drawable type throws and the outer catch shows the placeholder.
						Drawable background = this.context.getResources().getDrawable(R.drawable.h);
						preview.setBackgroundDrawable(background);
						((GradientDrawable) preview.getBackground()).setColor(color);
						
						// Icon cards turn rounding off, and CENTER shows the icon unscaled in the
						// middle of the tinted card.
						if (preview instanceof RoundRectImageView)
						{
							((RoundRectImageView) preview).setRoundingDisabled(true);
						}
						
						preview.setImageBitmap(bmp);
						preview.setScaleType(ImageView.ScaleType.CENTER);

						this.iconCache.put(themeInfo.packageName, bmp);
					}
					else
					{
						preview.setImageResource(PLACEHOLDER_RES);
					}
				}
			}
		}
		catch (OutOfMemoryError err)
		{
			System.gc();
			preview.setBackgroundResource(PLACEHOLDER_RES);
		}
		catch (Exception exc)
		{
			preview.setBackgroundResource(PLACEHOLDER_RES);
		}

		labelText.setText(themeInfo.name);

		// item view的状态
		int status = themeInfo.applied ? 2 : 0;
		// Both overlays get an explicit visibility in every branch, so a recycled row never keeps
		// the previous theme's marker; an applied theme gives status 2 and shows only the applied
		// view.
		final View selectedMask = view.findViewById(R.id.H);
		final View successfullyApplied = view.findViewById(R.id.q);
		if (status == 1)
		{
			selectedMask.setVisibility(View.VISIBLE);
			successfullyApplied.setVisibility(View.GONE);
		}
		else if (status == 2)
		{
			selectedMask.setVisibility(View.GONE);
			successfullyApplied.setVisibility(View.VISIBLE);
		}
		else
		{
			selectedMask.setVisibility(View.GONE);
			successfullyApplied.setVisibility(View.GONE);
		}

		view.setTag(themeInfo.packageName);

		// The badge is hidden explicitly when not flagged, since a recycled row may still show it
		// from another theme.
		if (themeInfo.showBadge)
		{
			bestImageView.setVisibility(View.VISIBLE);
			bestImageView.setImageResource(R.drawable.l);
		}
		else
		{
			bestImageView.setVisibility(View.GONE);
		}

		return (view);
	}
}
