/*
 * On click, starts a crop task for the owning cropper activity on the shared thread-pool executor.
 * The mode is either 1 directly or one the user picks from a dialog.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;

import com.welrovan.theme.R;
import com.welrovan.theme.store.util.DeviceUtils;

final class CropButtonClickListener implements View.OnClickListener
{
	final WallpaperCropperActivity activity;
	
	CropButtonClickListener(WallpaperCropperActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		// When this device check passes, choosing the mode is handed to CropModeDialogListener;
		// otherwise mode 1 is used without asking.
		if (DeviceUtils.hasWallpaperFileApi())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

			builder.setTitle(R.string.F);
			builder.setItems(R.array.c, new CropModeDialogListener(this));

			builder.show();
		}
		else
		{
			this.activity.new CropTask(this.activity, 1)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
