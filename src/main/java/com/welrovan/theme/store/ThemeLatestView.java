/*
 * A tab page that shows a grid of the themes whose first category is "Latest", parsed from the
 * same theme config JSON and filtered the same way by installed folder. The host calls initialize
 * to find the grid and start to build the grid. start fills the list and creates the adapter only
 * while needsLoad is true, which it clears afterwards. reload reparses the config in place and
 * notifies the adapter, and on its first empty run with a network it shows a cancellable spinner
 * with a 5-second timeout. release clears the list, frees the adapter and blocks any later
 * rebuild.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.Toast;

import com.welrovan.theme.R;
import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.LoadingDialog;
import com.welrovan.theme.store.util.PreviewFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeLatestView extends TabView {
	public static String actionUninstalledTheme = "action_uninstalled_theme";
	public static String actionTestMode = "action_test_mode";

	private GridView gridView;
	private ThemeStoreAdapter adapter;

	/**
	 * Cleared after the first build in start and by release, so the adapter is built at most once.
	 */
	private boolean needsLoad = true;
	List<ThemeInfo> themeList;

	private String configJson;
	private int nextIndex = 0;
	private ProgressDialog loadingDialog;
	Handler handler = new Handler();
	/**
	 * Every constructor casts its Context to Activity, so passing a plain Context throws
	 * ClassCastException.
	 */
	Activity activity;

	
	public ThemeLatestView(Context activity) {
		super(activity);
		this.activity = (Activity) activity;
		inflateView();
	}

	public ThemeLatestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (Activity) context;
		inflateView();
	}

	public ThemeLatestView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.activity = (Activity) context;
		inflateView();
	}

	private void inflateView() {
		LayoutInflater.from(activity).inflate(R.layout.F, this, true);
	}
	/**
	 * Refilling the existing list keeps the object that start handed to the adapter.
	 */
	private void resetThemes() {
		if (themeList != null) {
			themeList.clear();
		} else {
			themeList = new ArrayList<ThemeInfo>();
		}

		parseThemes();
	}

	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private void parseThemes() {
		configJson = null;
		try {
			configJson = ThemeConfigService.readConfigFile();
		}catch (Exception ex) {
		}
		if (configJson == null) {
			return;
		}

		// The dialog is closed here as soon as the config is readable, before parsing, so even a
		// parse failure ends the wait.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			dismissLoading();
		}

		ArrayList<ThemeInfo> lastList = new ArrayList<ThemeInfo>();
		try {
			JSONObject jsonObject = new JSONObject(configJson);
			JSONArray jsonArray = jsonObject.getJSONArray("themes");
			for (int i = 0; i < jsonArray.length(); ++i) {
				jsonObject = jsonArray.getJSONObject(i);
				ThemeInfo theme = new ThemeInfo();
				theme.name = jsonObject.optString("theme_name");
				theme.baseDir = PreviewFiles.baseDir;
				theme.themeId = jsonObject.optInt("theme_id");
				theme.likeCount = jsonObject.optInt("theme_like");
				theme.zipSize = jsonObject.optDouble("zip_size");
				theme.previewUrls.clear();
				JSONArray previewJson = jsonObject
						.getJSONArray("theme_preview");

				for (int j = 0; j < previewJson.length(); ++j) {
					String previewUrl = previewJson.getString(j);
					previewUrl = IconThemeLoader.encodeUrlPart(previewUrl);
					theme.previewUrls.add(previewUrl);
				}
				if (theme.previewUrls != null && !theme.previewUrls.isEmpty()) {
					theme.previewUrl = theme.previewUrls.get(0);
				}

				theme.categoryNames.clear();
				JSONArray categoryJsonArray = jsonObject
						.getJSONArray("category_name");
				for (int j = 0; j < categoryJsonArray.length(); ++j) {
					String categoryName = categoryJsonArray.getString(j);
					theme.categoryNames.add(categoryName);
				}
				if (theme.categoryNames != null && !theme.categoryNames.isEmpty()) {
					theme.categoryName = theme.categoryNames.get(0);
				}
				String zipUrl = jsonObject.optString("zip_url");
				zipUrl = IconThemeLoader.encodeUrlPart(zipUrl);
				theme.zipUrl = zipUrl;
				theme.downloadable = true;
				theme.installed = false;
				theme.packageName = "com.welrovan.theme."
						+ theme.name;
				String shortName = theme.packageName
						.substring(("com.welrovan.theme" + ".")
								.length());
				// shortName is just theme.name, so a theme is skipped when a folder with its name
				// sits in the preview base directory.
				if (!new File(theme.baseDir + shortName).exists()) {
					theme.position = nextIndex++;
					lastList.add(theme);
				}
			}

			for (ThemeInfo item : lastList) {
				// Unlike the category screen, the filter is the fixed name "Latest", compared
				// without regard to case.
				if("Latest".equalsIgnoreCase(item.categoryName)){
					themeList.add(item);
				}
			}

			// shuffle in 25% of cases
			Random rand = new Random();
			int switchMode = rand.nextInt(4);
			if (switchMode == 0) {
				Collections.shuffle(themeList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void reload() {
		// The dialog is created only when nothing has loaded yet; it is never set back to null, so
		// this happens at most once per view.
		if (loadingDialog == null && configJson == null
				&& themeList.size() == 0) {
			boolean isNetworkAvaliable = IconThemeLoader
					.isNetworkConnected(activity);
			if (!isNetworkAvaliable) {
				Toast.makeText(activity, "Network is not available, please check",
						Toast.LENGTH_SHORT).show();
			} else {
				loadingDialog = new LoadingDialog(activity, R.style.b);
				loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingDialog.setCancelable(true);
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
				handler.postDelayed(new TimeoutRunnable(this) , 1000 * 5);
			}
		}
		resetThemes();
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void initialize(Bundle savedInstanceState) {
		super.initialize(savedInstanceState);
		gridView = (GridView) findViewById(R.id.p);
	}

	@Override
	protected final void release() {
		super.release();
		// Set false so that a start call after release does not rebuild the adapter on the cleared
		// list.
		needsLoad = false;
		if (themeList != null) {
			themeList.clear();
		}
		if (adapter != null) {
			adapter.release();
		}
	}

	@Override
	protected final void start() {
		super.start();
		// The host calls start both on page selection and in onStart, and this guard limits the
		// parse and adapter setup to the first call.
		if (needsLoad) {
			resetThemes();
			if (adapter != null) {
				adapter.release();
			}
			adapter = new ThemeStoreAdapter(activity, themeList);
			adapter.pause();
			gridView.setNumColumns(activity.getResources().getInteger(R.integer.c));
			gridView.setAdapter(adapter);
			needsLoad = false;
		}
	}
}
