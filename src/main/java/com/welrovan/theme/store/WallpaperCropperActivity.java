package com.welrovan.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.squareup.picasso.Picasso;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.model.WallpaperData;
import com.welrovan.theme.store.util.LogUtil;
import com.welrovan.theme.store.util.WallpaperUtils;

/**
 * Crops a wallpaper (extra "wallpaper_data" online, or a data Uri) to the screen's aspect or to the
 * launcher's scrolling one (two screens wide), turns it, and sets the part chosen as the wallpaper.
 */
public class WallpaperCropperActivity extends Activity {
	CropImageView cropper;
	/** What the turn button turns the image by. */
	int cropMode = 90;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_cropper);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (ScreenConfig.screenWidth <= 0) {
			ScreenConfig.init(this);
		}
		cropper = (CropImageView) findViewById(R.id.crop_view);
		RadioGroup ratios = (RadioGroup) findViewById(R.id.crop_ratio);
		ratios.setOnCheckedChangeListener(new CropRatioListener(this));
		ratios.check(R.id.U);
		findViewById(R.id.crop_cancel).setOnClickListener(new CropCancelListener(this));
		findViewById(R.id.crop_rotate).setOnClickListener(new CropApplyListener(this));
		findViewById(R.id.crop_set).setOnClickListener(new CropButtonClickListener(this));

		Uri uri = getIntent().getData();
		WallpaperData wallpaperData = (WallpaperData) getIntent().getSerializableExtra("wallpaper_data");
		if (uri == null && wallpaperData != null) {
			uri = Uri.parse(wallpaperData.uri);
		}
		if (uri == null) {
			finish();
			return;
		}
		Picasso.with(this).load(uri).resize(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight).centerInside().into(cropper);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityLifecycleTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityLifecycleTracker.onResume(this);
	}

	/** Sets the cropped part, at the frame's aspect, as the wallpaper: 1 home screen, 2 lock screen, 3 both. */
	final class CropTask extends AsyncTask<Void, Void, Boolean> {
		private final WallpaperCropperActivity activity;
		private final int mode;
		private Bitmap cropped;
		private PointF size;

		CropTask(WallpaperCropperActivity activity, int mode) {
			this.activity = activity;
			this.mode = mode;
		}

		@Override
		protected void onPreExecute() {
			cropped = activity.cropper.getCroppedBitmap();
			size = activity.cropper.getAspect();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				Bitmap wallpaper = WallpaperUtils.createWallpaperBitmap(cropped, size, null);
				WallpaperUtils.prepare(activity);
				if (mode == 3) {
					WallpaperUtils.setWallpaper(activity, wallpaper, size, WallpaperManager.FLAG_SYSTEM);
					WallpaperUtils.setWallpaper(activity, wallpaper, size, WallpaperManager.FLAG_LOCK);
				} else {
					WallpaperUtils.setWallpaper(activity, wallpaper, size, mode);
				}
				return Boolean.TRUE;
			} catch (Exception e) {
				LogUtil.logError(e);
				return Boolean.FALSE;
			}
		}

		@Override
		protected void onPostExecute(Boolean done) {
			Toast.makeText(getApplicationContext(), done ? R.string.w : R.string.i, Toast.LENGTH_SHORT).show();
			if (done) {
				activity.setResult(RESULT_OK);
				activity.finish();
			}
		}
	}
}
