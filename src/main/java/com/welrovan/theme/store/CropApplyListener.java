/*
 * Click handler that makes the cropper activity's cropper apply the crop mode the activity holds
 * at click time.
 */
package com.welrovan.theme.store;

import android.view.View;

final class CropApplyListener implements View.OnClickListener
{
	final WallpaperCropperActivity activity;
	
	CropApplyListener(WallpaperCropperActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		this.activity.cropper.apply(this.activity.cropMode);
	}
}
