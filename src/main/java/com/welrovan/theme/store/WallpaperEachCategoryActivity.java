package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.model.WallpaperData;
import com.welrovan.theme.store.util.LoadingDialog;
import com.welrovan.theme.store.util.WallpaperFiles;

import java.util.ArrayList;
import java.util.List;

/** The wallpapers of one category (extra "wallpaper_data", the category's name); a tap opens the preview. */
public class WallpaperEachCategoryActivity extends Activity implements View.OnClickListener {
	boolean loading;
	List<WallpaperData> wallpapers = new ArrayList<WallpaperData>();
	private WallpaperPreviewAdapter adapter;
	private String categoryName;
	private BroadcastReceiver receiver;
	private ProgressDialog loadingDialog;
	Handler handler = new Handler();

	/** The category's wallpapers from the saved config. */
	final void loadData() {
		wallpapers.clear();
		for (WallpaperData wallpaper : WallpaperLatestView.readWallpapers()) {
			if (categoryName.equalsIgnoreCase(wallpaper.extraInfo)) {
				wallpapers.add(wallpaper);
			}
		}
		adapter.notifyDataSetChanged();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/** Shows what the config holds; with nothing yet, asks for the config and waits for it a while. */
	final void reload() {
		loadData();
		if (wallpapers.isEmpty() && !loading && loadingDialog == null) {
			if (!IconThemeLoader.isNetworkConnected(this)) {
				Toast.makeText(this, R.string.l, Toast.LENGTH_SHORT).show();
				return;
			}
			loadingDialog = new LoadingDialog(this, R.style.b);
			loadingDialog.show();
			WpaperConfigService.start(this);
			handler.postDelayed(new WallpaperCategoryTimeoutRunnable(this), 1000 * 10);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.n) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		WallpaperFiles.createWallpaperDirs();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.E);
		categoryName = (String) getIntent().getSerializableExtra("wallpaper_data");
		if (categoryName == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.aw)).setText(categoryName);
		findViewById(R.id.n).setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.I);
		gridView.setNumColumns(getResources().getInteger(R.integer.a));
		adapter = new WallpaperPreviewAdapter(this, wallpapers);
		gridView.setAdapter(adapter);

		receiver = new CategoryReceiver(this);
		IntentFilter filter = new IntentFilter(ThemeActions.uninstalledThemeAction);
		filter.addAction(ThemeActions.INSTALLED_THEME_ACTION);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
		reload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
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
}
