/*
 * Shows the free space on the data partition, a ring whose sweep is the used share, and the number
 * of launcher apps, and links to an app manager and a junk cleaner. A StorageInfoTask reads the
 * figures on a pool thread and writes them into the views on the main thread. It runs once in
 * onCreate and again whenever a screen started with request code 1 returns. From API 26 the
 * app-manager link first checks for usage access and opens the system settings screen instead when
 * none is found.
 */
package com.welrovan.sidebar;

import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.welrovan.sidebar.utils.ColorUtils;
import com.welrovan.sidebar.view.RingProgressDrawable;
import com.analytics.tracker.ActivityLifecycleTracker;

import java.text.DecimalFormat;
import java.util.List;

public class StorageManageActivity extends AppCompatActivity implements View.OnClickListener {
	private Toolbar toolbar;
	private TextView freeSizeText;
	private TextView appCountText;
	private LinearLayout appManagerLayout;
	private LinearLayout cleanerLayout;
	private RingProgressDrawable ringDrawable;
	private ImageView ringView;
	private StorageInfoTask storageTask;

	// Reads used, total and free space of the data partition and counts launchable apps
	final class StorageInfoTask extends AsyncTask {
		/**
		 * These are written in doInBackground and read in onPostExecute; totalBlocks and
		 * usedBlocks count filesystem blocks, while availableBytes is in bytes.
		 */
		private long totalBlocks;
		private int appCount;
		private long availableBytes;
		private long usedBlocks;

		@Override
		protected final Object doInBackground(Object... objs) {
			String dataPath = Environment.getDataDirectory().getAbsolutePath();
			StatFs statfs = new StatFs(dataPath);
			long availableBlocks = statfs.getAvailableBlocks();
			long blockCount;
			// getBlockCountLong exists only from API 18, so older releases fall back to the int
			// count.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				blockCount = statfs.getBlockCountLong();
			} else {
				blockCount = statfs.getBlockCount();
			}
			totalBlocks = blockCount;
			// Blocks not available to apps count as used, so space reserved for the system adds to
			// the used share; 1,000,000 total with 250,000 available gives 750,000 used.
			usedBlocks = blockCount - availableBlocks;
			// For example, 250,000 available blocks of 4096 bytes give 1,024,000,000 bytes.
			availableBytes = availableBlocks * (long) statfs.getBlockSize();
			appCount = countLauncherApps();
			return null;
		}

		@Override
		protected final void onPostExecute(Object obj) {
			super.onPostExecute((Integer)obj);
			if (freeSizeText != null) {
				DecimalFormat decimalformat = new DecimalFormat("###0.0");
				TextView textview = freeSizeText;
				double bytes = (double) availableBytes;
				Double.isNaN(bytes);
				// Shown in GiB with one decimal: 1,024,000,000 bytes divided by 1024 three times
				// is about 0.954, printed as 1.0.
				String freeGb = decimalformat.format(bytes / 1024.0D / 1024.0D / 1024.0D);
				textview.setText(freeGb);
			}
			if (appCountText != null) {
				appCountText.setText(String.format(getResources().getString(R.string.storage_app_count), new Object[] {
						Integer.valueOf(appCount)
				}));
			}
			if (ringDrawable != null && ringView != null) {
				// Converts the used share to degrees: 750,000 of 1,000,000 blocks gives 0.75 × 360
				// = 270. The float cast keeps the fraction, which long division would drop to 0.
				int sweepAngle = (int) ((float) usedBlocks / totalBlocks * 360F);
				ringDrawable.setProgressAngle(sweepAngle);
			}
		}
	}

	/**
	 * Counts activities that answer a MAIN intent in the LAUNCHER category, so an app with two
	 * launcher entries counts twice. A null list or any exception from the package manager gives
	 * 0.
	 */
	private int countLauncherApps() {
		try {
			PackageManager packagemanager = getPackageManager();
			Intent intent = new Intent("android.intent.action.MAIN", null);
			intent.addCategory("android.intent.category.LAUNCHER");
			List list = packagemanager.queryIntentActivities(intent, 1);
			if (list == null)
				return 0;
			else
				return list.size();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Every startActivityForResult here uses request code 1, so returning from the app manager
		// or the cleaner refreshes the figures, whatever the result code.
		if (requestCode == 1) {
			storageTask = new StorageInfoTask();
			storageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.storage_app_manager) {
			Intent intent;
			if (android.os.Build.VERSION.SDK_INT < 26) {
				intent = new Intent();
				intent.setClass(StorageManageActivity.this, com.welrovan.sidebar.CleanerActivity.class);
				startActivityForResult(intent, 1);
			} else {
				// From API 26 on, the app manager needs usage access; ask for it when no stats come back
				UsageStatsManager usagestatsmanager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
				boolean hasUsageAccess = false;
				// Usage access is inferred from whether any daily stats (interval 0) come back for
				// the last minute; an empty list is taken to mean no access.
				if (usagestatsmanager != null) {
					long now = System.currentTimeMillis();
					if (usagestatsmanager.queryUsageStats(0, now - 60000L, now).size() != 0)
						hasUsageAccess = true;
				}
				if (!hasUsageAccess) {
					Intent intent1 = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
					// 0x10000000 is FLAG_ACTIVITY_NEW_TASK. In this branch only the settings
					// screen opens, so the user has to tap again after granting access.
					intent1.addFlags(0x10000000);
					try	{
						startActivity(intent1);
					} catch (ActivityNotFoundException activitynotfoundexception) {
						activitynotfoundexception.printStackTrace();
					}
				} else {
					intent = new Intent();
					intent.setClass(StorageManageActivity.this, com.welrovan.sidebar.CleanerActivity.class);
					startActivityForResult(intent, 1);
				}
			}
			// The event is logged even when only the settings screen was opened.
			ActivityLifecycleTracker.onEvent(this, "storage_home_app");
		} else if (viewId == R.id.storage_cleaner || viewId == R.id.storage_ring_view) {
			Intent intent2 = new Intent();
			intent2.setClass(StorageManageActivity.this, com.calvetec.activities.CleanJunkActivity.class);
			startActivityForResult(intent2, 1);
			ActivityLifecycleTracker.onEvent(this, "storage_home_cleaner");
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_storage_manage);
		toolbar = (Toolbar) findViewById(R.id.storage_toolbar);
		toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
		setSupportActionBar(toolbar);
		getSupportActionBar().show();
		toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
		ColorUtils.setStatusBarColor(this, Color.parseColor("#00a8ff"));
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			// 0x4000000 and 0x8000000 are the translucent status and navigation flags. 1792
			// combines layout-stable, hide-navigation layout and fullscreen layout, and 0x80000000
			// lets the window draw the system bar backgrounds itself.
			window.clearFlags(0x4000000 | 0x8000000);
			window.getDecorView().setSystemUiVisibility(1792);
			window.addFlags(0x80000000);
			window.setNavigationBarColor(0);
			// Content now extends under the status bar, so the toolbar's parent is pushed down by
			// the status bar height.
			android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams) ((ViewGroup) toolbar
					.getParent()).getLayoutParams();
			marginlayoutparams.topMargin = ColorUtils.getStatusBarHeight(this);
			((ViewGroup) toolbar.getParent()).setLayoutParams(marginlayoutparams);
		}
		ringView = (ImageView) findViewById(R.id.storage_ring_view);
		ringView.setOnClickListener(this);
		// The task's onPostExecute later sets this drawable's sweep angle.
		ringDrawable = new RingProgressDrawable(this);
		ringView.setBackgroundDrawable(ringDrawable);
		freeSizeText = (TextView) findViewById(R.id.storage_free_size);
		appCountText = (TextView) findViewById(R.id.storage_app_count);
		appManagerLayout = (LinearLayout) findViewById(R.id.storage_app_manager);
		appManagerLayout.setOnClickListener(this);
		cleanerLayout = (LinearLayout) findViewById(R.id.storage_cleaner);
		cleanerLayout.setOnClickListener(this);
		// Started last so that every view onPostExecute writes to has already been looked up.
		storageTask = new StorageInfoTask();
		storageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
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
}
