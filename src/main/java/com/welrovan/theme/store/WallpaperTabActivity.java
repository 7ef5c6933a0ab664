/*
 * Two-page wallpaper browser in which a latest view and a category view sit in a ViewPager at
 * indices 0 and 1, matching the tab bar's tabs. Swiping goes through selectPage, which keeps
 * currentPage, the pager and the tab bar in step. Activity results, start, pending reloads and
 * release are all passed on to both views.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.util.WallpaperFiles;
import com.midelor.util.LauncherCleanup;

import java.util.ArrayList;

public class WallpaperTabActivity extends Activity implements ViewPager.OnPageChangeListener {

	private int currentPage;

	private ThemeTab tabBar;
	private ViewPager pager;
	private ImageView promoImage;
	private ArrayList<View> pages = new ArrayList<View>();

	private TabView categoryView;
	private TabView latestView;

	private Boolean isPie;
	private Boolean isMi;

	/**
	 * Acts only when the page differs and the pager exists, so selecting the current page does
	 * nothing. Swiping from page 0 to page 1 sets currentPage to 1 and highlights tab 1.
	 */
	protected final void selectPage(int page) {

		if (currentPage != page) {
			if (pager != null) {
				currentPage = page;
				pager.setCurrentItem(currentPage);
				tabBar.selectTab(currentPage);
			}
		}
	}

	/**
	 * Results go to both views, latest first, and the superclass is not called.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		latestView.handleActivityResult(requestCode, resultCode, data);
		categoryView.handleActivityResult(requestCode, resultCode, data);
	}

	protected void onCreate(Bundle savedInstanceState) {

		// The wallpaper directories are created before anything else, including super.onCreate.
		WallpaperFiles.createWallpaperDirs();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.s);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		latestView = new WallpaperLatestView(this);
		latestView.initialize(savedInstanceState);
		categoryView = new WallpaperCategoryView(this);
		categoryView.initialize(savedInstanceState);

		Window window = getWindow();
		if (window != null) {
			// Clearing the window background leaves all drawing to the layout.
			window.setBackgroundDrawable(null);
		}

		tabBar = (ThemeTab) findViewById(R.id.w);
		pager = (ViewPager) findViewById(R.id.ap);
		// Pages and tabs are added in matching order, so each list index equals its tab index.
		pages.add(latestView);
		tabBar.addTab(0, getString(R.string.r), new WallpaperTabSelectFirstListener(this));
		pages.add(categoryView);
		tabBar.addTab(1, getString(R.string.p), new WallpaperTabSelectSecondListener(this));
		currentPage = 0;
		pager.setAdapter(new ViewPagerAdapter(pages));
		pager.setCurrentItem(currentPage);
		tabBar.selectTab(currentPage);
		pager.addOnPageChangeListener(this);
		// The promo image is shown and made clickable only when the package name matches one of
		// the two checked names.
		isPie = "launcher.pie.launcher".equals(getPackageName());
		isMi = "launcher.mi.launcher".equals(getPackageName());
		promoImage = (ImageView) findViewById(R.id.ar);
		if (isMi || isPie) {
			promoImage.setVisibility(View.VISIBLE);
			promoImage.setOnClickListener(new WallpaperTabShareListener(this));
		}
		WpaperConfigService.start(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (categoryView != null) {
			categoryView.release();
		}
		if (latestView != null) {
			latestView.release();
		}
		LauncherCleanup.release(this);
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		selectPage(position);
	}

	protected void onPause() {
		super.onPause();
		ActivityLifecycleTracker.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		ActivityLifecycleTracker.onResume(this);
	}

	protected void onStart() {
		super.onStart();
		if (categoryView != null) {
			categoryView.start();
		}
		if (latestView != null) {
			latestView.start();
		}
		// A pending refresh reloads both views once, after they have started, and then clears the
		// flag.
		if (pendingRefresh) {
			latestView.reload();
			categoryView.reload();
			pendingRefresh = false;
		}
	}

	protected void onStop() {
		super.onStop();
	}

	private boolean pendingRefresh;
	public static String openWallpaper3dKey = "open_wallpaper3d";
}
