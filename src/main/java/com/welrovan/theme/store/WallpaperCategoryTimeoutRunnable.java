/*
 * Runs the category activity's data load, then shows a short timeout toast if the wallpaper list
 * exists but is still empty; a null list shows nothing.
 */
package com.welrovan.theme.store;

import android.widget.Toast;

final class WallpaperCategoryTimeoutRunnable implements Runnable
{
	final WallpaperEachCategoryActivity activity;
	
	WallpaperCategoryTimeoutRunnable(WallpaperEachCategoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		this.activity.loadData();
		
		if (this.activity.wallpapers != null
				&& this.activity.wallpapers.size() <= 0)
		{
			Toast.makeText(this.activity, "Time out, please check later",
					Toast.LENGTH_SHORT).show();
		}
	}
}
