/*
 * Click handler that closes the cropper activity by finishing it, without starting any crop task.
 */
package com.welrovan.theme.store;

import android.view.View;

final class CropCancelListener implements View.OnClickListener
{
	final WallpaperCropperActivity activity;
	
	CropCancelListener(WallpaperCropperActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		this.activity.finish();
	}
}
