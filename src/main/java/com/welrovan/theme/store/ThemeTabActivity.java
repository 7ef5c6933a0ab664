/*
 * Hosts the theme store as a two-page ViewPager, with page 0 showing the latest themes and page 1
 * the categories, under a ThemeTab bar whose tab indices match the page order. A swipe reaches
 * selectPage through onPageSelected, which keeps the pager and tab bar in step and starts the
 * selected view. onCreate handles storage permission before requesting the theme config, records
 * whether the screen is small, and registers a receiver for theme install and uninstall actions.
 * onStart starts both views and reloads them when needsRefresh is set.
 */
package com.welrovan.theme.store;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.theme.R;
import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.DeviceUtils;
import com.midelor.util.LauncherCleanup;

import java.util.ArrayList;

public class ThemeTabActivity extends AppCompatActivity implements
		ViewPager.OnPageChangeListener {
	private ThemeTab tabBar;
	private ViewPager viewPager;
	TabView categoryView;
	TabView latestView;

	private int currentPage;
	private ArrayList<View> pages = new ArrayList<View>();
	private BroadcastReceiver receiver;
	/**
	 * Static, so it keeps its value across instances in the process. It is only ever set to true
	 * here, never back to false.
	 */
	public static boolean smallScreen;
	/**
	 * Checked and cleared in onStart, which then reloads both views.
	 */
	boolean needsRefresh;

	/**
	 * Pager and tab bar change only when the page differs, but the matching view is started every
	 * time, including on a repeat selection of the current page.
	 */
	protected final void selectPage(int page) {
		if (currentPage != page && viewPager != null) {
			currentPage = page;
			viewPager.setCurrentItem(currentPage);
			tabBar.selectTab(currentPage);
		}
		if (page == 0 && latestView != null) {
			latestView.start();
		}
		if (page == 1 && categoryView != null) {
			categoryView.start();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.K);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	      int permissionCheck = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
	      int permissionCheck2 = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	      // Entered when either storage permission is missing. If the system would show a
	      // rationale for reading but not for writing, only network connectivity is checked and
	      // the activity closes with a message when offline. Otherwise a non-cancelable dialog
	      // offers the request through StorageRequestClickListener. Neither case requests the
	      // config here.
	      if (permissionCheck != PackageManager.PERMISSION_GRANTED || permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
	        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)&&
	        		!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	        	if (!DeviceUtils.isNetworkAvailable(getApplicationContext())) {
					Toast.makeText(getApplicationContext(), R.string.l, Toast.LENGTH_LONG)
						.show();
					finish();
				}
            } else {
            		new AlertDialog.Builder(this)
		            .setMessage(R.string.D)
		            .setCancelable(false)
		            .setPositiveButton(R.string.j, new StorageRequestClickListener(ThemeTabActivity.this))
		            .show();
            }
	      } else {
	    	  	// Both permissions are granted, or the API level predates runtime permissions, so
	    	  	// the config is requested at once.
	    	  	ThemeConfigService.requestThemeConfig(ThemeTabActivity.this);
	      }
	 	} else {
	 		ThemeConfigService.requestThemeConfig(ThemeTabActivity.this);
	 	}
		
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int densityDpi = dm.densityDpi;
		int w = display.getWidth();
		int h = display.getHeight();
		// The diagonal in pixels divided by dpi gives inches. 480x800 at 240 dpi is about 933 px,
		// or 3.89 inches, so small; 720x1280 at 320 dpi is about 1469 px, or 4.59 inches, so not
		// small.
		double temp = w * w + h * h;
		double diagonalPixel = Math.sqrt(temp);
		if((float) diagonalPixel / densityDpi < 4.1){
			smallScreen = true;
		}
		
		Window window = getWindow();
		// Removes the window background so only the layout draws behind the content.
		if (window != null) {
			window.setBackgroundDrawable(null);
		}

		String defaultThemePackage = IconThemeLoader
				.getDefaultThemePackage((Context) this);
		
		latestView = new ThemeLatestView(this);
		latestView.initialize(savedInstanceState);
		
		categoryView = new ThemeCategoryView(this);
		// The default theme package is given to the category view before its initialize runs.
		categoryView.setThemePackage(defaultThemePackage);
		categoryView.initialize(savedInstanceState);
		
		tabBar = (ThemeTab) findViewById(R.id.w);
		viewPager = (ViewPager) findViewById(R.id.ap);
		
		// Pages are added in the same order as tab indices 0 and 1, which selectPage and the tab
		// listeners depend on.
		pages.add(latestView);
		
		tabBar.addTab(0, getString(R.string.z),
				new ThemeTabFirstTabListener(this));
		
		pages.add(categoryView);
		
		tabBar.addTab(1, getString(R.string.y),
				new ThemeTabSecondTabListener(this));
		
		currentPage = 0;

		viewPager.setAdapter(new ViewPagerAdapter(pages));
		viewPager.setCurrentItem(currentPage);
		tabBar.selectTab(currentPage);
		viewPager.addOnPageChangeListener(this);

		receiver = new ThemeTabReceiver(this);
		// Same registration rule as in the category screen: not exported on API 33 and above,
		// permission-guarded below.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, new IntentFilter(ThemeActions.uninstalledThemeAction), Context.RECEIVER_NOT_EXPORTED);
			registerReceiver(receiver, new IntentFilter(ThemeActions.INSTALLED_THEME_ACTION), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter(ThemeActions.uninstalledThemeAction), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
			registerReceiver(receiver, new IntentFilter(ThemeActions.INSTALLED_THEME_ACTION), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
		ActivityLifecycleTracker.sendEvent(getApplicationContext(), "ThemeStore",
				"themeStoreOnCreate");
	}

	/**
	 * Releases both views, then removes both receiver registrations with one unregister call.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (categoryView != null) {
			categoryView.release();
		}
		if (latestView != null) {
			latestView.release();
		}
		unregisterReceiver(receiver);
		LauncherCleanup.release((Context) this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int page) {
		selectPage(page);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityLifecycleTracker.trackPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityLifecycleTracker.trackResume(this);
	}
	/**
	 * Both views are started on every start. The reload calls have no null checks, so they depend
	 * on onCreate having created both views.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (categoryView != null) {
			categoryView.start();
		}
		if (latestView != null) {
			latestView.start();
		}
		if (needsRefresh) {
			latestView.reload();
			categoryView.reload();
			needsRefresh = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
