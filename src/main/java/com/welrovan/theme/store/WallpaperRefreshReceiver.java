/*
 * On the first broadcast it receives, reloads the thumbnail list and redraws the grid. It then
 * unregisters itself from the activity so it runs once, and calls onWallpapersRefreshed.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrovan.theme.store.util.WallpaperFiles;

final class WallpaperRefreshReceiver extends BroadcastReceiver
{
	final MineWallpaperView wallpaperView;

	WallpaperRefreshReceiver(MineWallpaperView mineWallpaperView)
	{
		this.wallpaperView = mineWallpaperView;
	}

	public final void onReceive(Context context, Intent intent)
	{
		this.wallpaperView.wallpaperPaths = WallpaperFiles.listThumbFiles();
		this.wallpaperView.adapter.notifyDataSetChanged();
		// refreshReceiver must be this registered receiver; unregistering one that is not
		// registered throws IllegalArgumentException.
		this.wallpaperView.activity.unregisterReceiver(this.wallpaperView.refreshReceiver);
		MineWallpaperView.onWallpapersRefreshed(this.wallpaperView);
	}
}
