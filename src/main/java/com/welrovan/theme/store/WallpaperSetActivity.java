/*
 * Full-screen portrait preview of one wallpaper, taken from the intent's content URI or from a
 * serialized WallpaperData extra. The user pans the image with a slide control and applies it as
 * the home and/or lock wallpaper. ApplyWallpaperTask captures the bitmap on the main thread, then
 * scales and sets it in the background. After that it imports or saves a copy and broadcasts a
 * refresh. UiHandler brings the result toasts back to the main thread.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.squareup.picasso.Picasso;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.model.WallpaperData;
import com.welrovan.theme.store.progress.MyProgressBar;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.DeviceUtils;
import com.welrovan.theme.store.util.WallpaperFiles;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.welrovan.theme.store.util.XiaomiUriResolver;
import com.midelor.util.LauncherCleanup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WallpaperSetActivity extends Activity
		implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, SlideButton.OnSlideListener {

	private TransformSetImageView imageView;
	private Bitmap cachedBitmap = null;
	private Uri wallpaperUri;
	private WallpaperData wallpaperData;
	private FrameLayout contentLayout;
	private MyProgressBar progressBar;
	private WallpaperManager wallpaperManager;
	private String wallpaperPath;
	private UiHandler uiHandler;
	private SlideButton slideButton;
	private Button button;

	/**
	 * Writes the bitmap as a quality-100 JPEG named name.jpg in the wallpaper directory, creating
	 * that directory if it is missing. It then decodes a sampled copy of the written file and
	 * stores it as name.png through saveThumbBitmap with flag true.
	 */
	public static void saveWallpaper(Bitmap bitmap, String name) throws IOException {
		File dir = new File(WallpaperFiles.wallpaperDir);
		if (!dir.exists()) {
			dir.mkdir();
		}

		String fileName = name + ".jpg";
		File file = new File(dir, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			out.flush();
			out.close();
		}

		Bitmap thumb = WallpaperFiles.decodeSampledBitmap(file.getPath());
		WallpaperFiles.saveThumbBitmap(thumb, name+".png", true);
	}

	/**
	 * Copies the image behind the URI into the wallpaper store and saves its thumbnail. Returns
	 * false for a null URI, an unresolved path or a name already present. The name is the text
	 * between the last slash and the last dot, so /pics/beach.png becomes beach, stored as
	 * /beach.jpg with thumbnail beach.png.
	 */
	public static boolean importWallpaper(Context context, Uri wallpaperUri) {
		if(wallpaperUri == null) {
			return false;
		}
		String path;
		if(TextUtils.equals("Xiaomi", Build.BRAND))
			path = XiaomiUriResolver.getPath(context,wallpaperUri);
		else
		path = WallpaperFiles.getPathFromUri(context, wallpaperUri);
		if (path == null) {
			return false;
		}
		String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
		String fileName = "/" + name + ".jpg";
		if (WallpaperFiles.wallpaperExists(fileName)) {
			return false;
		}
		Bitmap thumb = WallpaperFiles.decodeSampledBitmap(path);
		WallpaperFiles.saveUriToFile(context, wallpaperUri, fileName);
		WallpaperFiles.saveThumbBitmap(thumb, name+".png", false);
		return true;
	}

	/**
	 * Sets hasLayout and always returns true. This is the only shown code that sets the flag.
	 */
	static boolean access$2000(WallpaperSetActivity activity) {
		activity.hasLayout = true;
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// removeOnGlobalLayoutListener exists only from API 16 on.
		if (Build.VERSION.SDK_INT >= 16) {
			contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
		LauncherCleanup.release(this);
		System.gc();
	}

	boolean hasLayout;

	@Override
	public void onGlobalLayout() {
		if (!hasLayout) {

		}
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

	/**
	 * Built in onCreate on the main thread, so messages sent from the background task are handled
	 * here on the main looper. 1001 is the failure path: it hides the aD view and shows a short
	 * toast. 1002 is sent after a successful set and shows a long toast.
	 */
	final class UiHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			if (msg.what == 1001) {
				findViewById(R.id.aD).setVisibility(View.INVISIBLE);
				Toast.makeText(getApplicationContext(), R.string.i, Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 1002) {
				Toast.makeText(getApplicationContext(), R.string.w, Toast.LENGTH_LONG).show();
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public final void onPositionChanged(int position) {
		if (imageView != null) {
			float d = position * 1.0f / slideButton.maxOffset;
			imageView.setScrollFraction(d);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		if (data == null) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// When the wallpaper-file API is available, the user picks a target from the R.array.c
		// list. Otherwise the task runs with mode 1, which equals WallpaperManager.FLAG_SYSTEM.
		if (id == R.id.aC) {
			if (DeviceUtils.hasWallpaperFileApi()) {
				new AlertDialog.Builder(this, 5).setTitle(R.string.F).setItems(R.array.c,
						new WallpaperSetChoiceListener(this)).show();
			} else new ApplyWallpaperTask(this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else if (id == R.id.e) finish();
		else if (id == R.id.m) {
			// Sends the cropper exactly one source. If wallpaperData exists it goes as an extra
			// and wallpaperUri is cleared, so the URI branch is skipped. Both fields live on this
			// activity, so a later apply follows the same choice.
			Intent intent = new Intent(this, WallpaperCropperActivity.class);
			if (wallpaperData != null) {
				intent.putExtra("wallpaper_data", wallpaperData);
				wallpaperUri = null;
			}
			if (wallpaperUri != null) {
				intent.setData(wallpaperUri);
				wallpaperData = null;
			}
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstancesState) {
		super.onCreate(savedInstancesState);

		//设置StatusBar颜色

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//此版本这个 flag位会隐藏navigation
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window w = getWindow();

	        // On Lollipop and later the translucent flags are swapped for system-bar background
	        // drawing with fully transparent colors, which keeps the edge-to-edge layout. One
	        // specific device model gets the translucent flags back below.
	        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

			w.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(0);
			w.setNavigationBarColor(0);

		}
		if(android.text.TextUtils.equals("HUAWEI TAG-AL00" , Build.MODEL)){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}

		setContentView(R.layout.x);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		wallpaperManager = WallpaperManager.getInstance(this);
		imageView = (TransformSetImageView) findViewById(R.id.W);
		ImageView closeButton = (ImageView) findViewById(R.id.e);
		ImageView nextButton = (ImageView) findViewById(R.id.m);
		progressBar = (MyProgressBar) findViewById(R.id.Q);

		slideButton = (SlideButton) findViewById(R.id.X);
		uiHandler = new UiHandler();
		wallpaperUri = getIntent().getData();
		wallpaperData = (WallpaperData) getIntent().getSerializableExtra("wallpaper_data");
		if (wallpaperUri != null) {
			try {
				if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.GONE);
				if (TextUtils.equals("Xiaomi", Build.BRAND)) {
					wallpaperPath = XiaomiUriResolver.getPath(this, wallpaperUri);
				} else
					wallpaperPath = WallpaperFiles.getPathFromUri(this, wallpaperUri);
				// Decodes in two passes: first only the bounds, then with an integer sample size
				// so the image fits about twice the screen width and the screen height. On a
				// 1080x1920 screen, a 4320x3840 image gives max(4320/2160, 3840/1920) = 2, halving
				// each side. A 3000x1000 image gives max(1, 0) = 1, a full decode.
				int sampleSize = 1;
				BitmapFactory.Options options;
				//先用Options来获取到一个bitmap的一些属性（这里暂时只用到宽和高）
				options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(wallpaperPath, options);
				int width = options.outWidth;
				int height = options.outHeight;
				if (width > ScreenConfig.screenWidth * 2 || height > ScreenConfig.screenHeight) {
					sampleSize = Math.max(width / (ScreenConfig.screenWidth * 2), height / ScreenConfig.screenHeight);
				}

				//根据计算的缩放比例来计算Bitmap
				options.inSampleSize = sampleSize;
				options.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeFile(wallpaperPath, options);
				//获得了 bitmap
					imageView.setImageBitmap(bitmap);
			}catch (OutOfMemoryError outOfMemoryError){
				outOfMemoryError.printStackTrace();
				System.gc();
				finish();
			}catch (Exception e){
				e.printStackTrace();
				finish();
			}
		}
		if (wallpaperData != null) {
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}

			// The thumbnail is shown first through Picasso. ProgressImageLoader is then given
			// wallpaperData.uri, the image view and the progress bar.
			if (!TextUtils.isEmpty(wallpaperData.thumbPath)) {
				Picasso.with(
						getApplicationContext())
						.load(wallpaperData.thumbPath).into(imageView);
			}

			ProgressImageLoader.load(getApplicationContext(), Uri.parse(wallpaperData.uri).toString(),
					imageView, progressBar);
		}

		button = (Button) findViewById(R.id.aC);
		button.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		slideButton.setOnSlideListener(this);
		contentLayout = (FrameLayout) findViewById(android.R.id.content);
		// Posted to the content view, so the refresh task runs on the main thread after onCreate
		// returns. The global layout listener added next is removed again in onDestroy.
		contentLayout.post(new WallpaperSetRefreshTask(this));
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * Raw AsyncTask whose mode selects the wallpaper target. onPreExecute and onPostExecute touch
	 * views on the main thread, while applyWallpaper runs in doInBackground.
	 */
	final class ApplyWallpaperTask extends AsyncTask {

		public Context context;
		public int mode;

		Bitmap wallpaperBitmap = null;

		public ApplyWallpaperTask(Context context, int mode) {
			this.context = context;
			this.mode = mode;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return applyWallpaper();
		}

		@Override
		protected final void onPostExecute(Object object) {
			// Hides the aD view whatever the result. Only TRUE sends the refresh broadcast, which
			// is limited to this package.
			super.onPostExecute((Boolean) object);
			findViewById(R.id.aD).setVisibility(View.INVISIBLE);
			if (Boolean.TRUE.equals(object)) {
				sendBroadcast(new Intent(MineWallpaperView.refreshAction).setPackage(getPackageName()));
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			findViewById(R.id.aD).setVisibility(View.VISIBLE);
			if (wallpaperUri == null) {
				ActivityLifecycleTracker.logEvent(
						getApplicationContext(), "theme_wallpaper_click_set_wallpaper");
			} else {
				ActivityLifecycleTracker.logEvent(
						getApplicationContext(), "theme_mine_click_set_wallpaper");
			}
			try {
				// Reading the drawable here keeps view access on the main thread. A drawable that
				// is not a BitmapDrawable leaves wallpaperBitmap null.
				wallpaperBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private Boolean applyWallpaper() {
			try {
				// The target size is twice the screen width by the screen height, for example
				// 2160x1920 on a 1080x1920 screen. This is the same bound the preview decode uses.
				PointF clickPointF = new PointF(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight);
				Bitmap b = WallpaperUtils.createWallpaperBitmap(wallpaperBitmap, clickPointF, null);
					WallpaperUtils.prepare(WallpaperSetActivity.this);
				// 3：桌面和锁屏都设置
				if (mode == 3) {
					WallpaperUtils.setWallpaper(WallpaperSetActivity.this, b, clickPointF, WallpaperManager.FLAG_SYSTEM);
					WallpaperUtils.setWallpaper(WallpaperSetActivity.this, b, clickPointF, WallpaperManager.FLAG_LOCK);
				} else {
					WallpaperUtils.setWallpaper(WallpaperSetActivity.this, b, clickPointF, mode);
				}
				// The success toast is sent before the copy is saved. If the save then throws an
				// IOException, the wallpaper stays applied and the toast shown, but the task
				// returns FALSE.
				if (uiHandler != null) {
					uiHandler.sendEmptyMessage(1002); //设置成功时就显示
				}

				if (wallpaperUri != null) {
					importWallpaper(WallpaperSetActivity.this, wallpaperUri);
				} else if (wallpaperData != null) {
					saveWallpaper(b, wallpaperData.name);
				}
				return Boolean.TRUE;
			} catch (OutOfMemoryError e) {
				System.gc();
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				uiHandler.sendEmptyMessage(1001);
			}
			return Boolean.FALSE;
		}


	}

}
