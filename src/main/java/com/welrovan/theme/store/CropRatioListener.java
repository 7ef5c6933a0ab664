/*
 * Sets the cropper's aspect from the checked radio button using the screen size, initializing the
 * screen config first if it is not set yet.
 */
package com.welrovan.theme.store;

import android.widget.RadioGroup;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;

final class CropRatioListener implements RadioGroup.OnCheckedChangeListener
{
	final WallpaperCropperActivity activity;
	
	CropRatioListener(WallpaperCropperActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		boolean initialized = true;
		
		// A non-positive width or height means the config is unset; one init attempt is made, and
		// if it still fails the aspect is left as it was.
		if (ScreenConfig.screenWidth <= 0
				|| ScreenConfig.screenHeight <= 0)
		{
			ScreenConfig.init(this.activity);
			
			if (ScreenConfig.screenWidth <= 0
					|| ScreenConfig.screenHeight <= 0)
			{
				initialized = false;
			}
		}
		
		if (initialized)
		{
			if (checkedId == R.id.Y)
			{
				this.activity.cropper.setAspect(ScreenConfig.screenWidth,
						ScreenConfig.screenHeight);
			}
			else if (checkedId == R.id.U)
			{
				// This option doubles the width, so a 1080x1920 screen gives an aspect of
				// 2160x1920; any other checked id changes nothing.
				this.activity.cropper.setAspect(ScreenConfig.screenWidth * 2,
						ScreenConfig.screenHeight);
			}
		}
	}
}
