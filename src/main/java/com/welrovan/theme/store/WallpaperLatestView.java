package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.model.WallpaperData;
import com.welrovan.theme.store.util.LoadingDialog;
import com.welrovan.theme.store.util.WallpaperFiles;

import java.util.ArrayList;
import java.util.List;

/** WALLPAPER → Latest: the wallpapers of the wallpaper config, newest first as the config lists them. */
public class WallpaperLatestView extends TabView implements AdapterView.OnItemClickListener {

	private GridView gridView;
	private AsyncImageAdapter adapter;
	private boolean needsLoad = true;
	final List<WallpaperData> wallpapers = new ArrayList<WallpaperData>();
	private ProgressDialog loadingDialog;
	private BroadcastReceiver configReceiver;
	Handler handler = new Handler();
	Activity activity;

	public WallpaperLatestView(Context context) {
		super(context);
		this.activity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.F, this, true);
	}

	static List<WallpaperData> readWallpapers() {
		String config = WallpaperFiles.readConfigFile();
		return TextUtils.isEmpty(config) ? new ArrayList<WallpaperData>() : WallpaperFiles.parseWallpapers(config);
	}

	private void loadWallpapers() {
		wallpapers.clear();
		wallpapers.addAll(readWallpapers());
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (loadingDialog != null && !wallpapers.isEmpty()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected final void initialize(Bundle savedInstanceState) {
		super.initialize(savedInstanceState);
		gridView = (GridView) findViewById(R.id.p);
		gridView.setNumColumns(getResources().getInteger(R.integer.a));
		gridView.setOnItemClickListener(this);
		// the config service tells when a config arrived
		configReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reload();
			}
		};
		IntentFilter filter = new IntentFilter(ThemeActions.uninstalledThemeAction);
		if (Build.VERSION.SDK_INT >= 33) {
			activity.registerReceiver(configReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(configReceiver, filter, activity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	@Override
	protected final void start() {
		super.start();
		if (needsLoad) {
			needsLoad = false;
			adapter = new AsyncImageAdapter(activity, wallpapers);
			gridView.setAdapter(adapter);
			loadWallpapers();
			if (wallpapers.isEmpty()) {
				showLoading();
			}
		}
	}

	private void showLoading() {
		if (!IconThemeLoader.isNetworkConnected(activity)) {
			Toast.makeText(activity, R.string.l, Toast.LENGTH_SHORT).show();
			return;
		}
		loadingDialog = new LoadingDialog(activity, R.style.b);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismiss();
				if (wallpapers.isEmpty()) {
					Toast.makeText(activity, "Time out, please check later", Toast.LENGTH_SHORT).show();
				}
			}
		}, 1000 * 10);
	}

	@Override
	public final void reload() {
		loadWallpapers();
	}

	@Override
	protected final void release() {
		super.release();
		handler.removeCallbacksAndMessages(null);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (configReceiver != null) {
			activity.unregisterReceiver(configReceiver);
			configReceiver = null;
		}
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, WallpaperSetActivity.class);
		intent.putExtra("wallpaper_data", (WallpaperData) view.getTag());
		activity.startActivityForResult(intent, 1);
	}
}
