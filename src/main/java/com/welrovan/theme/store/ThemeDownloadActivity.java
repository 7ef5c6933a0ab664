/*
 * Shows the detail screen for one store theme, then downloads, unpacks and applies it. onCreate
 * reads the ThemeInfo extra, fills the views, and starts ThemeImageLoadTask to fetch up to three
 * preview images into a ViewPager. It also posts a 10-second timeout, which is removed once the
 * previews arrive. DownLoadButton reports its state through onProgressChanged: state 0 starts
 * DownloadTask (after a reward ad when one is required), and state 2 broadcasts an apply request
 * and runs WallpaperApplyTask. The background tasks reach back into the activity's handler,
 * dialogs, download button and ad panel.
 */
package com.welrovan.theme.store;

import com.analytics.tracker.ActivityLifecycleTracker;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.jalriza.RewardVideoPanel;
import com.squareup.picasso.Picasso;
import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.adapter.BitmapPagerAdapter;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.progress.ProgressDownloader;
import com.welrovan.theme.store.progress.ProgressHttpClient;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.BlurUtil;
import com.welrovan.theme.store.util.DeviceUtils;
import com.welrovan.theme.store.util.LoadingDialog;
import com.welrovan.theme.store.util.LogUtil;
import com.welrovan.theme.store.util.PreviewFiles;
import com.welrovan.theme.store.util.WallpaperFiles;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.welrovan.theme.store.util.ZipUnpackTask;
import com.midelor.util.LauncherCleanup;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back button and as the progress listener for the download
 * button, whose state codes drive both downloading and applying.
 */
public class ThemeDownloadActivity extends AppCompatActivity implements View.OnClickListener, DownLoadButton.ProgressListener {
	TextView priceText;
	ImageView statusIcon;
	/**
	 * Like count shown in priceText; it is kept only when it equals the theme's likeCount or
	 * exceeds it by exactly one.
	 */
	int coins;
	boolean purchased;
	private LinearLayout rootLayout;
	private ImageView coverImage;
	private TextView titleText;
	private LinearLayout infoLayout;
	private TextView nameText;
	Context context;
	private DownLoadButton downloadButton;
	private String[] previewUrls;
	/**
	 * Created on the thread that builds the activity; it carries the load timeout posted in
	 * onCreate.
	 */
	Handler handler = new Handler();
	ThemeInfo themeInfo;
	private LinearLayout backButton;
	private LinearLayout applyLayout;
	private LinearLayout wallpaperContainer;
	ThemeImageLoadTask previewTask;
	private int previewWidth;
	private int previewHeight;
	LoadingDialog progressDialog;
	private LoadingDialog applyDialog;
	private BroadcastReceiver rewardReceiver;
	private RewardVideoPanel adManager;
	private boolean hideAds;
    /**
     * Set to true only after ThemeImageLoadTask has filled the preview pager.
     */
    public boolean previewLoaded = false;

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering is wrapped because registration in onCreate may itself have failed
		// silently.
		if (this.rewardReceiver != null) {
			try {
				unregisterReceiver(this.rewardReceiver);
			} catch (Exception e) {
			}
		}
		// Drops the pending timeout runnable so it cannot fire after the activity is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		LauncherCleanup.release(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Wallpaper directories are created before anything else, including the layout.
		WallpaperFiles.createWallpaperDirs();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.B);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Without network the user only gets a toast; the timeout below is still posted, so the
		// screen can still fail after 10 seconds.
		if(!DeviceUtils.isNetworkAvailable(getApplicationContext())) {
			handler.removeCallbacksAndMessages(null);
			Toast.makeText(this, R.string.l, Toast.LENGTH_SHORT).show();
		}
		// Stays pending until the preview task removes it on success, or until onDestroy removes
		// it.
		handler.postDelayed(new ThemeDownloadFailRunnable(this), 10000);
		context = this;
		rootLayout = (LinearLayout) findViewById(R.id.au);
		coverImage = (ImageView) findViewById(R.id.av);
		titleText = (TextView) findViewById(R.id.aw);
		infoLayout = (LinearLayout) findViewById(R.id.aj);
		nameText = (TextView) findViewById(R.id.ah);
		statusIcon = (ImageView) findViewById(R.id.r);
		priceText = (TextView) findViewById(R.id.ag);
		downloadButton = (DownLoadButton) findViewById(R.id.ad);
		backButton = (LinearLayout) findViewById(R.id.n);
		applyLayout = (LinearLayout) findViewById(R.id.ae);
		wallpaperContainer = (LinearLayout) findViewById(R.id.l);
		// The "theme_data" extra is required; it is dereferenced right away with no null check.
		themeInfo = (ThemeInfo) getIntent().getSerializableExtra("theme_data");
		titleText.setText(themeInfo.name);
		nameText.setText(themeInfo.name);
		downloadButton.setFileSize(themeInfo.zipSize);
		previewUrls = new String[3];
		int i = 0;
		// Copies entries 1 to 3 of the theme's preview list into slots 0 to 2, skipping entry 0.
		// For example, a list of size 3 gives i < 2, so entries 1 and 2 are copied and slot 2
		// stays null; empty strings also leave their slot null, and the preview task skips null
		// slots.
		while(i < 3 && i < themeInfo.previewUrls.size() - 1){
			if(!TextUtils.isEmpty(themeInfo.previewUrls.get(i + 1)))
				previewUrls[i] = themeInfo.previewUrls.get(i + 1);
			++i;
		}
		coins = IconThemeLoader.getLikeNum(themeInfo.name, themeInfo.likeCount);
		purchased = IconThemeLoader.isLiked(themeInfo.name);
		// Resets the stored count when it drifts outside likeCount or likeCount + 1. For example,
		// with likeCount 10 a stored value of 12 gives a difference of 2, so coins becomes 10 and
		// is saved again.
		if(coins - themeInfo.likeCount > 1 || coins - themeInfo.likeCount < 0) {
			coins = themeInfo.likeCount;
			IconThemeLoader.saveLikeNum(themeInfo.name, coins);
		}
		priceText.setText(coins + "");
		// Assigns the stored like flag into themeInfo.liked and branches on that value to pick the
		// icon.
		if(themeInfo.liked = purchased){
			statusIcon.setImageResource(R.drawable.c);
		} else {
			statusIcon.setImageResource(R.drawable.b);
		}
		applyLayout.setOnClickListener(new FavoriteDownloadClickListener(this));
		// Height left after removing the navigation bar, the status bar, and 74dp plus 48dp of
		// chrome; previewHeight is 56 percent of it.
		previewWidth = ScreenConfig.screenHeight - DeviceUtils.getNavigationBarHeight(getResources()) - DeviceUtils.getStatusBarHeight(this) - DeviceUtils.dp2px(this, 74.0F) - DeviceUtils.dp2px(this, 48.0F);
		previewHeight = (int) (previewWidth * 0.56);
		previewTask = new ThemeImageLoadTask(this);
		previewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, previewUrls);
		rewardReceiver = new AdRewardReceiver(this);
		try {
			// On API 33 and above a dynamically registered receiver must declare whether it is
			// exported; older versions limit senders to holders of the package-scoped permission
			// instead.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(rewardReceiver, new IntentFilter(getPackageName() + "_action_admob_reward"), Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(rewardReceiver, new IntentFilter(getPackageName() + "_action_admob_reward"), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
			}
		} catch (Exception e) {
		}
		backButton.setOnClickListener(this);
		downloadButton.setListener(this);
		ActivityLifecycleTracker.logEvent(getApplicationContext(), "theme_click_theme_to_detail");
		String pkgName = getPackageName();
		// These three packages never show the reward panel.
		if("launcher.pie.launcher".equals(pkgName) || "launcher.note10.launcher".equals(pkgName) || "launcher.mi.launcher".equals(pkgName)) {
			hideAds = true;
		}
		// When ads are switched off or hidden, a loading dialog covers the screen until the
		// previews load; otherwise the reward video panel is attached to the decor view and shown
		// instead.
		if(RewardVideoPanel.AdSwitch.isEnabled() || hideAds) {
			showProgressDialog();
		} else {
			adManager = RewardVideoPanel.getInstance(this);
			// Only these four packages get a product name; any other package leaves the panel's
			// default.
			if ("com.welrovan.oreo".equals(pkgName)) {
				adManager.productName = "oreo_o";
			}else if ("com.welrovan.s8.galaxys.launcher".equals(pkgName)) {
				adManager.productName = "oreo_s8";
			} else if ("launcher.launcher.note".equals(pkgName)) {
				adManager.productName = "oreo_n8";
			} else if ("com.welrovan.plauncher".equals(pkgName)) {
				adManager.productName = "oreo_p";
			}
			adManager.attachTo((ViewGroup) getWindow().getDecorView());
			adManager.setActivity(this);
			adManager.show();
			adManager.listener = new AdRewardListener(this);
		}
	}
	
	private void dismissApplyDialog() {
        // The confirmation toast appears only when the apply dialog was actually showing.
        if (applyDialog != null && applyDialog.isShowing()) {
            try {
                applyDialog.dismiss();
            } catch (Exception e) {
            }
            Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.n) {
			finish();
		}
	}

	@Override
	public void onProgressChanged(int progress) {
		// Every state change is ignored while offline, so no download or apply starts without
		// network.
		if(!DeviceUtils.isNetworkAvailable(getApplicationContext())){
			Toast.makeText(this, R.string.l, Toast.LENGTH_SHORT).show();
			return;
		}
		switch (progress) {
		case 0:
			// Plays an ad when the theme is still locked and no reward has been earned. If the ad
			// panel is null (ads hidden or disabled), control goes straight to downloading.
			if(!RewardVideoPanel.isThemeUnlocked() && adManager != null && !adManager.isRewarded()) {
				adManager.show();
			} else {
				if(!DeviceUtils.isNetworkAvailable(getApplicationContext())){
					Toast.makeText(this, R.string.l, Toast.LENGTH_SHORT).show();
					return;
				}
				// state 0: not downloaded yet
				if(downloadButton.getState() == 0) {
					new DownloadTask(themeInfo.zipUrl, themeInfo.baseDir, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					ActivityLifecycleTracker.logEvent(getApplicationContext(), "theme_click_download");
				}
			}
			break;
		case 2:
			// Button state 2 means the package is downloaded and unpacked, so this branch applies
			// the theme.
			applyDialog = new LoadingDialog(context, R.style.b, R.layout.C);
			applyDialog.setProgressStyle(0);
			applyDialog.setCancelable(true);
			applyDialog.setTopGravity();
			applyDialog.show();
			Intent intent = new Intent(getPackageName() + ".ACTION_APPLY_THEME");
			intent.putExtra("EXTRA_THEME_FILE_NAME", themeInfo.name);
			intent.putExtra("EXTRA_THEME_PKG", themeInfo.packageName);
			intent.putExtra("EXTRA_THEME_NAME", themeInfo.name);
			// Restricting the broadcast to this package keeps the apply request inside the app.
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
			ActivityLifecycleTracker.logEvent(getApplicationContext(), "theme_click_apply");
			final String wallpaperPath = PreviewFiles.baseDir + themeInfo.name.trim() + "/wallpaper.jpg";
			boolean valid = PreviewFiles.exists(wallpaperPath);
			// When the theme ships no wallpaper.jpg, the dialog is dismissed at once; otherwise
			// WallpaperApplyTask dismisses it when it finishes.
			if(valid) {
				new WallpaperApplyTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallpaperPath);
			} else {
				dismissApplyDialog();
			}
			break;
		}
	}

	/**
	 * Streams the theme zip to disk, reports percent progress to the download button, and hands
	 * the finished file to ZipUnpackTask.
	 */
	final class DownloadTask extends AsyncTask<Void, Integer, Long> {
		private final String logTag = "DownLoaderTaskUtil";
		private Context context;
		private URL url;
		/**
		 * Running byte total, advanced by ProgressFileOutputStream on the worker thread and
		 * published for the UI.
		 */
		private int downloadedBytes = 0;
		private File targetFile;
		private int totalLength;
		private ProgressFileOutputStream outputStream;

		/**
		 * Counts each chunk written to the file and publishes the new total. Writes arrive in
		 * chunks from the BufferedOutputStream in copyStream.
		 */
		private final class ProgressFileOutputStream extends FileOutputStream {
			public ProgressFileOutputStream(File file) throws FileNotFoundException {
				super(file);
			}

			@Override
			public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
				super.write(buffer, byteOffset, byteCount);
				downloadedBytes += byteCount;
				publishProgress(downloadedBytes);
			}
		}

		public DownloadTask(String url, String output, Context context) {
			this.context = context;
			if (!new File(PreviewFiles.baseDir).exists()) {
				 new File(output).mkdir();
			}
			try {
				this.url = new URL(url);
				final String name = new File(this.url.getFile()).getName();
				// The target file takes the last path segment of the URL; for example,
				// ".../themes/blue.zip" gives output/blue.zip.
				targetFile = new File(output, name);
				new String("out=" + output + ", name=" + name + ",mUrl.getFile()=" + this.url.getFile());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			if (downloadButton != null) {
				// state 1: download started
				downloadButton.setState(1);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... bytesRead) {
			// Only single-value updates become a percentage, so the two-value call made before
			// copying never changes the button. For example, 512000 of 2048000 bytes gives 25.
			if (downloadButton != null && bytesRead.length == 1 && totalLength != 0)
				downloadButton.setProgress(bytesRead[0] * 100 / totalLength);
		}

		/**
		 * Returns 0 when a file of the same length already exists, null on any exception, and
		 * otherwise the number of bytes copied. onPostExecute treats null as failure.
		 */
		private Long download() {
			long bytesCopied = 0;
			try {
				final URLConnection connection = url.openConnection();
				if (connection != null && targetFile != null) {
					// getContentLength returns -1 when the server sends no length, which is why
					// the mismatch log below is skipped for -1.
					totalLength = connection.getContentLength();
					// 判断文件是否已下载
					if (targetFile.exists()) {
						File file = targetFile;
						long length = 0;
						if (file != null && file.exists()) {
							FileInputStream fis = new FileInputStream(file);
							length = fis.available();
							fis.close();
						}
						if (length == totalLength) {
							new String("file " + targetFile.getName()
									+ " already exits!!");
							return 0L;
						}
					}
					outputStream = new ProgressFileOutputStream(targetFile);

					publishProgress(0, (int) (totalLength / 1024));
					bytesCopied = copyStream(connection.getInputStream(), outputStream);

					if ((bytesCopied != totalLength)
							&& (totalLength != -1)) {
						Log.e(logTag, "Download incomplete bytesCopied="
								+ bytesCopied + ", length" + totalLength);
					}
					outputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			return bytesCopied;
		}

		/**
		 * Copies in 8 KB blocks and returns the bytes read. Exceptions are only printed, so a
		 * broken stream returns a partial count. Closing the buffered wrappers also closes the
		 * streams they wrap.
		 */
		private int copyStream(final InputStream inputStream, final OutputStream outputStream) {
			final byte[] buffer = new byte[8192];
			int count = 0;
			int n = 0;
			final BufferedInputStream bis = new BufferedInputStream(inputStream, 8192);
			final BufferedOutputStream bos = new BufferedOutputStream(outputStream, 8192);
			try {
				while ((n = bis.read(buffer, 0, 8192)) != -1) {
					bos.write(buffer, 0, n);
					count += n;
				}
				bos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					bos.close();
					bis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return count;
		}

		@Override
		protected Long doInBackground(Void... params) {
			return download();
		}

		@Override
		protected void onPostExecute(Long bytesCopied) {
			// A null result puts the button back to state 0 so the user can tap again.
			if (bytesCopied == null) {
				// state 0: not downloaded yet
				downloadButton.setState(0);
				Toast.makeText(context, R.string.l, Toast.LENGTH_SHORT).show();
				return;
			}
			// state 2: download finished
			downloadButton.setState(2);
			if (!isCancelled()) {
				// Unpacks into a folder named after the zip file up to its first dot; for example,
				// blue.zip goes to baseDir + "blue/".
				String[] nameParts = targetFile.getName().split("\\.");
				ZipUnpackTask task = new ZipUnpackTask(targetFile.getPath(),
						nameParts[0] != null ? PreviewFiles.baseDir + nameParts[0] + "/" : null, context);
				task.execute();
				// Locks the theme again and clears the reward, so the next download needs another
				// ad when the panel is in use.
				RewardVideoPanel.lockTheme();
				if (adManager != null) adManager.clearRewarded();
			}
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
	 * Holds the activity only weakly, so the download cannot keep a closed screen alive; every
	 * step rechecks that the activity still exists and is not finishing.
	 */
	static final class ThemeImageLoadTask extends AsyncTask<String[], Void, Bitmap[]> {
		private WeakReference<ThemeDownloadActivity> activityRef;

		ThemeImageLoadTask(ThemeDownloadActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap[] doInBackground(String[]... params) {
			ThemeDownloadActivity activity = activityRef.get();
			if(activity == null || activity.isFinishing()) return null;
			if(isCancelled()) return null;
			Context context = activity.getApplicationContext();
			okhttp3.OkHttpClient client = ProgressHttpClient.create(context);
			ProgressDownloader loader = new ProgressDownloader(client, null);
			new Picasso.Builder(context).downloader(loader).build();

			String[] paths = params[0];
			// Four slots for at most three URLs, so the last slot always stays null. onPostExecute
			// stops one short of the end for this reason.
			Bitmap[] bitmaps = new Bitmap[4];
			Bitmap bitmapTemp = null;
			for(int i = 0; i < paths.length; i++){
				if(!TextUtils.isEmpty(paths[i])) {
					try {
						bitmapTemp = Picasso.with(context).load(paths[i]).get();
						new String("get " + i + "end");
						bitmaps[i] = bitmapTemp;
					} catch (OutOfMemoryError oom) {
						LogUtil.logMessage(oom);
						oom.printStackTrace();
						System.gc();
						activity.finish();
					} catch (IOException e) {
						LogUtil.logMessage(e);
						e.printStackTrace();
					}
				}
			}
			return bitmaps;
		}

		@Override
		protected void onPostExecute(Bitmap[] bitmaps) {
			super.onPostExecute(bitmaps);
			if(isCancelled()) return;
			ThemeDownloadActivity activity = activityRef.get();
			if(activity == null || activity.isFinishing()) return;
			Context context = activity.getApplicationContext();
			List<Bitmap> bmpList = new ArrayList<>();
			// A null array, returned when the activity was gone or the task cancelled at start,
			// ends in the timeout toast and closes the screen.
			if(bitmaps != null) {
				if(bitmaps[0] != null) {
					// The first preview also becomes the blurred background.
					BlurUtil.applyBlurBackground(bitmaps[0], activity.wallpaperContainer);
				}
				for(int i = 0; i < bitmaps.length - 1; i++) {
					if (bitmaps[i] != null) bmpList.add(bitmaps[i]);
				}
				ViewPager viewPager = (ViewPager) activity.findViewById(R.id.aq);
				Resources system = Resources.getSystem();
				DisplayMetrics val = system.getDisplayMetrics();
				int width = val.widthPixels;
				float ratio = (float)val.heightPixels / val.widthPixels;
				if(bitmaps[0] != null) {
					int w, h;
					// Screens up to 1.8:1 get 44dp side margins and the rest 24dp, matching the
					// 88dp or 48dp taken from the width. The height adds 41dp to the width scaled
					// by the first bitmap's aspect. For example, width 1080 at density 3 with
					// ratio 2.0 gives w = 936, and a 720x1280 bitmap gives h = 1664 + 123 = 1787.
					if(ratio <= 1.8F) {
						w = width - DeviceUtils.dp2px(activity, 88.0F);
						h = DeviceUtils.dp2px(activity, 41.0F) + (int) ((float) w * bitmaps[0].getHeight() / bitmaps[0].getWidth());
					} else {
						w = width - DeviceUtils.dp2px(activity, 48.0F);
						h = DeviceUtils.dp2px(activity, 41.0F) + (int) ((float) w * bitmaps[0].getHeight() / bitmaps[0].getWidth());
					}
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
					float margin = ratio <= 1.8F ? 44.0F : 24.0F;
					lp.setMargins(DeviceUtils.dp2px(activity, margin), 0, DeviceUtils.dp2px(activity, margin), 0);
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					viewPager.setLayoutParams(lp);
				}
				viewPager.setAdapter(new BitmapPagerAdapter(activity, bmpList));
				viewPager.setPageMargin(ratio <= 1.8F ? ((int)(13.0F * activity.getResources().getDisplayMetrics().density)) : ((int)(10.0F * activity.getResources().getDisplayMetrics().density)));
				viewPager.setCurrentItem(0);
				// A successful load cancels the 10-second timeout and closes the loading dialog.
				activity.handler.removeCallbacksAndMessages(null);
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					try {
						activity.progressDialog.dismiss();
					} catch (Exception e) {
					}
				}
				activity.previewLoaded = true;
			} else {
				activity.finish();
				Toast.makeText(context, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if(adManager != null) {
			// A back press that closes an open ad panel is consumed there and does not finish the
			// activity.
			if(adManager.hide()) return;
		}
		super.onBackPressed();
	}

	final void showProgressDialog() {
		// Only one loading dialog is ever created per activity.
		if(progressDialog != null) return;
		progressDialog = new LoadingDialog(context, R.style.b, R.layout.C);
		progressDialog.setProgressStyle(0);
		progressDialog.setTopGravity();
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnDismissListener(new DownloadDismissListener(this));
		progressDialog.show();
	}

	/**
	 * Decodes the theme wallpaper on a worker thread, saves a copy scaled to the system wallpaper
	 * size and a full-size copy, then applies it.
	 */
	private static final class WallpaperApplyTask extends AsyncTask<String, Integer, Void> {
		private WeakReference<ThemeDownloadActivity> activityRef;

		private WallpaperApplyTask(ThemeDownloadActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		protected Void doInBackground(String... params) {
			ThemeDownloadActivity activity = activityRef.get();
			if(activity == null || activity.isFinishing()) return null;
			String wallpaperPath = params[0];
			Bitmap origWP = BitmapUtils.decodeFile(wallpaperPath);
			// no wallpaper to apply
			if(origWP == null) return null;
			activity.getResources();
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			PointF wpSize = WallpaperUtils.getWallpaperSize(wm);
			//scale to default size
			Bitmap scaledWP = WallpaperUtils.createWallpaperBitmap(origWP, wpSize, null);
			WallpaperUtils.saveScaledWallpaper(activity, scaledWP, wpSize);
			//full size wallpaper
			WallpaperUtils.saveFullWallpaper(activity, wallpaperPath, wpSize);
			WallpaperUtils.applyWallpaper(activity);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			ThemeDownloadActivity activity = activityRef.get();
			if(activity == null || activity.isFinishing()) return;
			// Closes the apply dialog and shows the confirmation toast on the main thread.
			activity.dismissApplyDialog();
			super.onPostExecute(result);
		}
	}
}
