/*
 * Shows the themes of one category, named by the launching intent, in a grid backed by a
 * ThemePreviewAdapter. Entries come from the locally stored config JSON. parseThemes keeps a theme
 * only if it has no file under the preview base directory and its first category matches. The
 * adapter holds the same themeList object, so each reload clears and refills that list in place
 * and then notifies the adapter. A receiver for theme install and uninstall actions is registered
 * in onCreate and removed in onDestroy.
 */
package com.welrovan.theme.store;

import com.analytics.tracker.ActivityLifecycleTracker;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.theme.R;
import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.PreviewFiles;
import com.welrovan.theme.store.util.WallpaperFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeEachCategoryActivity extends AppCompatActivity implements
		View.OnClickListener {
	private LinearLayout backLayout;
	private TextView titleText;
	private GridView gridView;
	private ThemePreviewAdapter adapter;
	/**
	 * Shared with the adapter by reference, so it must be cleared and refilled rather than
	 * replaced, or the grid would keep showing the old list.
	 */
	List<ThemeInfo> themeList;
	private String categoryName;
	private BroadcastReceiver receiver;
	boolean pending;

	private String configJson;
	/**
	 * Source of ThemeInfo.position. It is never reset, so positions keep rising across reloads: a
	 * first parse keeping three themes gives 0, 1, 2 and a second gives 3, 4, 5.
	 */
	private int nextIndex = 0;
	private ProgressDialog loadingDialog;
	Handler handler = new Handler();

	/**
	 * Reuses the existing list object so the adapter keeps its reference. If the config is missing
	 * or parsing fails, the list is left empty.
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
		// A read failure and a missing file both leave configJson null, and refresh uses that null
		// to decide on the loading dialog and its dismissal.
		if (configJson == null) {
			return;
		}

		// Collects every theme not already present on disk, before the category filter. themeList
		// is only touched after the whole array parses, so one bad entry, for example one without
		// a theme_preview array, throws into the catch and leaves the list empty.
		ArrayList<ThemeInfo> lastList = new ArrayList<ThemeInfo>();
		try {
			JSONObject jsonObject = new JSONObject(configJson);
			JSONArray jsonArray = jsonObject.getJSONArray("themes");
			for (int i = 0; i < jsonArray.length(); ++i) {
				jsonObject = jsonArray.getJSONObject(i);
				ThemeInfo theme = new ThemeInfo();
				theme.name = jsonObject.optString("theme_name");
				theme.baseDir = PreviewFiles.baseDir;
				theme.zipSize = jsonObject.optDouble("zip_size");
				theme.themeId = jsonObject.optInt("theme_id");
				theme.likeCount = jsonObject.optInt("theme_like");
				theme.previewUrls.clear();
				JSONArray previewJson = jsonObject.getJSONArray("theme_preview");

				for (int j = 0; j < previewJson.length(); ++j) {
					String previewUrl = previewJson.getString(j);
					previewUrl = IconThemeLoader.encodeUrlPart(previewUrl);
					theme.previewUrls.add(previewUrl);
				}
				if (theme.previewUrls != null && !theme.previewUrls.isEmpty()) {
					theme.previewUrl = theme.previewUrls.get(0);
				}

				theme.categoryNames.clear();
				JSONArray categoryJsonArray = jsonObject.getJSONArray("category_name");
				for (int j = 0; j < categoryJsonArray.length(); ++j) {
					String categoryName = categoryJsonArray.getString(j);
					theme.categoryNames.add(categoryName);
				}
				if (theme.categoryNames != null && !theme.categoryNames.isEmpty()) {
					theme.categoryName = theme.categoryNames.get(0);
				}

				theme.newHotTag = jsonObject.optInt("new_hot_tag");
				String zipUrl = jsonObject.optString("zip_url");
				zipUrl = IconThemeLoader.encodeUrlPart(zipUrl);
				theme.zipUrl = zipUrl;
                theme.downloadable = true;
				theme.installed = false;
				theme.packageName = "com.welrovan.theme." + theme.name;
				// Strips the prefix added on the line above, so shortName equals the theme name:
				// name "ocean" gives packageName "com.welrovan.theme.ocean" and shortName "ocean",
				// and the theme is kept only when baseDir plus "ocean" does not exist.
				String shortName = theme.packageName.substring(("com.welrovan.theme" + ".").length());
				if (!new File(theme.baseDir + shortName).exists()) {
					theme.position = nextIndex++;
					lastList.add(theme);
				}
			}

			for (ThemeInfo item : lastList) {
				// Compares only against the theme's first category, ignoring case and spaces
				// around the requested name. A null categoryName throws here and is swallowed by
				// the catch.
				if(categoryName.trim().equalsIgnoreCase(item.categoryName)){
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

	// 刷新
	public final void refresh() {
		// The dialog path runs only while no dialog has been created yet, nothing was read and the
		// list is empty; once loadingDialog exists it is never recreated here.
		if (loadingDialog == null && configJson == null
				&& themeList.size() == 0) {
			boolean isNetworkAvaliable = IconThemeLoader
					.isNetworkConnected(this);
			if (!isNetworkAvaliable) {
				Toast.makeText(this, "Network is not available, please check",
						Toast.LENGTH_SHORT).show();
			} else {
				loadingDialog = new ProgressDialog(this);
				loadingDialog.setMessage("Loading...");
				loadingDialog.show();

				// Posted once with a 10 000 ms delay; nothing in this class removes it.
				handler.postDelayed(new CategoryTimeoutRunnable(this), 1000 * 10);
			}
		}
		resetThemes();
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		// Closes the dialog only when the config was read on this pass; otherwise it stays up.
		if (loadingDialog != null && loadingDialog.isShowing() && configJson != null) {
			dismissLoading();
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.n) {
			ThemeEachCategoryActivity.this.finish();
		}
	}

	/**
	 * Wallpaper directories are created before the superclass setup. The list is filled before the
	 * adapter is built, so the grid starts with data.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		WallpaperFiles.createWallpaperDirs();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.E);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.a));
		}

		backLayout = (LinearLayout) findViewById(R.id.n);
		titleText = (TextView) findViewById(R.id.aw);
		gridView = (GridView) findViewById(R.id.I);

		Intent intent = getIntent();
		Object persistentData = intent.getSerializableExtra("wallpaper_data");
		// The category name arrives as a serializable extra and is cast to String.
		categoryName = (String) persistentData;
		titleText.setText(categoryName);
		resetThemes();
		
		backLayout.setOnClickListener(this);
		if (adapter != null) {
			adapter.release();	
		}
		adapter = new ThemePreviewAdapter(this, themeList);
		adapter.pause();
		gridView.setNumColumns(this.getResources().getInteger(R.integer.c));
		gridView.setAdapter(adapter);

		receiver = new CategoryRefreshReceiver(this);
		// Both actions go to one receiver. On API 33 and above it is marked not exported; below
		// that, senders must hold the app's own permission string for broadcasts to be delivered.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, new IntentFilter(ThemeActions.uninstalledThemeAction), Context.RECEIVER_NOT_EXPORTED);
			registerReceiver(receiver, new IntentFilter(ThemeActions.INSTALLED_THEME_ACTION), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter(ThemeActions.uninstalledThemeAction), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
			registerReceiver(receiver, new IntentFilter(ThemeActions.INSTALLED_THEME_ACTION), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
		ActivityLifecycleTracker.sendEvent(getApplicationContext(),
				"theme_click_category_para");
	}

	protected void onDestroy() {
		super.onDestroy();
		if (themeList != null) {
			themeList.clear();
		}
		if (adapter != null) {
			adapter.release();
		}
		// A single unregisterReceiver call removes both filter registrations of the same receiver.
		unregisterReceiver(receiver);
	}

}
