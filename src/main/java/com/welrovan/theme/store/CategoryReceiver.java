/*
 * Listens for theme install and uninstall broadcasts and makes the owning category activity
 * reload, with its loading flag set true just for the span of that reload call.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class CategoryReceiver extends BroadcastReceiver
{
	final WallpaperEachCategoryActivity activity;
	
	CategoryReceiver(WallpaperEachCategoryActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		// Any other action is ignored and leaves the activity untouched.
		if (TextUtils.equals(action,
				ThemeActions.uninstalledThemeAction)
				|| TextUtils.equals(action,
					ThemeActions.INSTALLED_THEME_ACTION))
		{
			this.activity.loading = true;
			this.activity.reload();
			this.activity.loading = false;
		}
	}
}
