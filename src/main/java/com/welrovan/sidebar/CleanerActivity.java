/*
 * Shows the device's launchable apps in a checkable list with their sizes, and lets the user sort
 * and uninstall them. onCreate builds the views, then initData fills mAppsListItem, mAppsMapItem
 * and packages on the main thread, attaches AppListAdapter, and starts search_thread to look up
 * each package's storage sizes. The list entries come from the application when it is an
 * AppsProvider, and otherwise from a launcher-intent query. mAppsMapItem groups list entries by
 * package name so size results reach every entry of a package. An UninstallReceiver removes
 * uninstalled packages from both collections and refreshes the list.
 */
package com.welrovan.sidebar;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.calvetec.clean.AppInfoItem;
import com.example.search.AppsProvider;
import com.example.search.model.AppInfo2;
import com.welrovan.sidebar.utils.ColorUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CleanerActivity extends AppCompatActivity {
	Handler mHandler = new Handler();
	private UninstallReceiver mUninstallReceiver;
	private PackageManager pm;
	/**
	 * Platform broadcast for a removed package; initListener pairs it with the package data
	 * scheme.
	 */
	public static final String ACTION_UNINSTALL = "android.intent.action.PACKAGE_REMOVED";
	public static final int INSTALL = 1;
	private ListView mListView;
	private Button mUninstallButton;
	private Toolbar mToolBar;
	/**
	 * Maps a package name to every list entry of that package, since one package can expose
	 * several launcher activities.
	 */
	HashMap<String, ArrayList<AppInfoItem>> mAppsMapItem = new HashMap<String, ArrayList<AppInfoItem>>();
	/**
	 * Backs the adapter's count and rows; setData replaces this reference rather than copying into
	 * it.
	 */
	ArrayList<AppInfoItem> mAppsListItem = new ArrayList<AppInfoItem>();
	private HandlerThread mLoadDataThread;
	private Handler mLoadDataHandler;
	private Thread start;
	/**
	 * Serializes the updates to count made by the size lookup loop.
	 */
	Lock lock = new ReentrantLock();
	public AppListAdapter mInstallAdapter;
	/**
	 * Number of size lookups finished on the storage-stats path; compared with packages.size() to
	 * decide when to post INSTALL.
	 */
	int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initData needs mListView from initView, and initListener needs the button
		// and toolbar.
		initView();
		initData();
		initListener();
	}

	/**
	 * Runs getAllAppsNoSystem on search_thread over the ApplicationInfo list that getAllApps
	 * built.
	 */
	private final class SearchRunnable implements Runnable {

		public final void run() {
			getAllAppsNoSystem(packages);
		}
	}

	/**
	 * Filled by getAllApps with one ApplicationInfo per resolved package, then walked by the size
	 * lookup thread.
	 */
	List<ApplicationInfo> packages = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.a, menu);
		return super.onCreateOptionsMenu(menu);
	}

	final class AppListAdapter extends BaseAdapter {
		final CleanerActivity activity = CleanerActivity.this;
		public final int getCount() {
			return mAppsListItem.size();
		}

		/**
		 * Returns the position itself, and every id is 0; rows are read from mAppsListItem by
		 * position instead.
		 */
		public final Object getItem(int i) {
			return i;
		}

		public final long getItemId(int i) {
			return 0;
		}

		public final View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder vh;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in the tag is reused.
			if (view == null) {
				view = LayoutInflater.from(getBaseContext()).inflate(R.layout.D, null);
				vh = new ViewHolder();
				vh.rootView = view;
				vh.titleView = view.findViewById(R.id.f);
				vh.subtitleView = view.findViewById(R.id.g);
				vh.iconView = view.findViewById(R.id.d);
				vh.checkBox = view.findViewById(R.id.P);
				vh.actionIconView = view.findViewById(R.id.e);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			final AppInfoItem info = mAppsListItem.get(i);
			vh.titleView.setText(info.label);
			// The formatted size gets an uppercase unit, so "512 kB" is shown as "512 KB".
			String subtitle = Formatter.formatFileSize(CleanerActivity.this, info.codeSize);
			if (subtitle.contains("kB")) {
				subtitle = subtitle.replace("kB", "KB");
			}
			vh.subtitleView.setText(subtitle);
			vh.iconView.setImageDrawable(info.icon);
			// Set on every bind, because a recycled row would otherwise keep the previous item's
			// check state.
			vh.checkBox.setChecked(info.isChecked());

			// New listeners are attached on each bind so a recycled row acts on its current item,
			// not the one it was first built for.
			vh.actionIconView.setOnTouchListener(new AppInfoTouchListener(AppListAdapter.this, info));
			vh.rootView.setOnClickListener(new AppToggleClickListener(AppListAdapter.this, info));
			return view;
		}

		final class ViewHolder {
			View rootView;
			TextView titleView;
			TextView subtitleView;
			ImageView actionIconView;
			ImageView iconView;
			CheckBox checkBox;
		}
	}

	private void initView() {
		setContentView(R.layout.j);
		mListView = this.findViewById(android.R.id.list);
		mUninstallButton = this.findViewById(R.id.bc);
		mToolBar = this.findViewById(R.id.O);
		mToolBar.setOverflowIcon(getResources().getDrawable(R.drawable.V));

		ColorUtils.setStatusBarColor(this, Color.parseColor("#00a8ff"));
		// Navigation bar colour can only be set from API 21 on.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setNavigationBarColor(Color.WHITE);
		}

		this.setSupportActionBar(mToolBar);

		this.getSupportActionBar().show();
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Messages sent to mLoadDataHandler are handled on LoadDataThread's looper, off the main
	 * thread.
	 */
	private void initLoadDataThread() {
		mLoadDataThread = new HandlerThread("LoadDataThread");
		mLoadDataThread.start();
		mLoadDataHandler = new IconLoadHandler(this, mLoadDataThread.getLooper());
	}

	/**
	 * Scans the PackageManager's public methods and returns the first one with this name, or null
	 * when none matches; overloads are not told apart.
	 */
	private Method getMethod(String methodName) {
		for (Method method : pm.getClass().getMethods()) {
			if (method.getName().equals(methodName)) {
				return method;
			}
		}
		return null;
	}

	private void LoadData() {
		// Size lookups run on this thread while the list is already on screen.
		start = new Thread(new SearchRunnable(), "search_thread");
		start.start();
	}

	private void initListener() {
		mUninstallButton.setOnClickListener(new CleanButtonListener(this));
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_UNINSTALL);
		// PACKAGE_REMOVED broadcasts carry a package: data URI, so without this scheme the filter
		// would match nothing.
		intentFilter.addDataScheme("package");
		// The null check keeps the receiver from being registered twice.
		if (mUninstallReceiver == null) {
			mUninstallReceiver = new UninstallReceiver();
			registerReceiver(mUninstallReceiver, intentFilter);
		}
		mToolBar.setOnMenuItemClickListener(new MenuItemClickListener(this));
	}

	private void initData() {

		// Must be set before LoadData, because getMethod and the size calls read pm on
		// search_thread.
		pm = getPackageManager();

		// Has to run before getAllApps, whose launcher branch sends each item to mLoadDataHandler.
		initLoadDataThread();

		// Fills mAppsListItem for the adapter and packages for LoadData, so it must come before
		// both.
		getAllApps();
		mInstallAdapter = new AppListAdapter();
		mListView.setAdapter(mInstallAdapter);

		LoadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mUninstallReceiver != null) {
			// Unregister failures are swallowed so the rest of the teardown still runs.
			try {
				unregisterReceiver(mUninstallReceiver);
				mUninstallReceiver = null;
			} catch (Exception e) {
			}
		}

		if (mLoadDataThread != null) {
			try {
				// Stops LoadDataThread's looper; messages still queued on it are dropped.
				mLoadDataThread.quit();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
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

	public void sortByName(ArrayList<AppInfoItem> appInfoItems) {
		Collections.sort(appInfoItems, new NameComparator(this));
	}

	public void sortByCodeSize(ArrayList<AppInfoItem> appInfoItems) {
		Collections.sort(appInfoItems, new SizeComparator(this));
	}

	public void sortByInstallDate(ArrayList<AppInfoItem> appInfoItems) {
		Collections.sort(appInfoItems, new ReverseFieldComparator(this));
	}

	public void uninstallAPK(String packageName) {
		// For example "com.foo" becomes "package:com.foo"; ACTION_DELETE opens the system
		// uninstall prompt and this returns right away, with removal reported later through
		// UninstallReceiver.
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		startActivity(uninstallIntent);
		return;
	}

	public void setData(ArrayList<AppInfoItem> appInfoBeanLists, boolean isScrolled) {
		mAppsListItem = appInfoBeanLists;

		if (mInstallAdapter != null) {
			mInstallAdapter.notifyDataSetChanged();
		} else {
			mInstallAdapter = new AppListAdapter();
			mListView.setAdapter(mInstallAdapter);
		}
	}

	private final class UninstallReceiver extends BroadcastReceiver {
		public final void onReceive(Context context, Intent intent) {
			String packageName = intent.getDataString();
			// Strips the 8-character "package:" prefix, so "package:com.foo" becomes "com.foo".
			packageName = packageName.substring(8, packageName.length());
			for (AppInfoItem info : mAppsListItem) {
				if (info.packageName.equals(packageName)) {
					mAppsListItem.remove(info);
					mAppsMapItem.remove(info.packageName);
					mInstallAdapter.notifyDataSetChanged();
					// Leaving the loop right after the removal keeps the for-each iterator from
					// advancing over the changed list.
					break;
				}
			}
		}
	}

	Handler myHandler = new Handler(new ResultHandlerCallback(CleanerActivity.this));
	static int index = 0;

	public void getAllApps() {
		if (mAppsListItem.size() > 0) {
			mAppsListItem.clear();
		}

		if (packages == null) {
			packages = new ArrayList<ApplicationInfo>();
		} else {
			packages.clear();
		}

		if (getApplication() instanceof AppsProvider) {
			ArrayList<AppInfo2> appsList = ((AppsProvider) getApplication()).getAllApps();
			if (appsList != null && !appsList.isEmpty()) {
				PackageManager pm = getPackageManager();
				Iterator<AppInfo2> iterator = appsList.iterator();
				while (iterator.hasNext()) {
					AppInfo2 hint = iterator.next();
					AppInfoItem item = new AppInfoItem();
					// When the hint has no component, packageName is left unset on the item.
					if (hint.intent != null) {
						if (hint.intent.getComponent() != null && hint.intent.getComponent().getPackageName() != null) {
							item.packageName = hint.intent.getComponent().getPackageName();
						}
					}
					item.label = hint.name;
					item.icon = hint.icon;
					this.mAppsListItem.add(item);
					// Entries that share a package are appended to the same list, so later size
					// results can be written to all of them.
					if (mAppsMapItem.containsKey(item.packageName)) {
						List<AppInfoItem> list = mAppsMapItem.get(item.packageName);
						list.add(item);
					} else {
						ArrayList<AppInfoItem> appsListItem = new ArrayList<AppInfoItem>();
						appsListItem.add(item);
						mAppsMapItem.put(item.packageName, appsListItem);
					}
					try {
						ApplicationInfo appInfo = pm.getApplicationInfo(item.packageName, 0);
						PackageInfo packageInfo = pm.getPackageInfo(item.packageName, 0);
						item.setInstallTime(packageInfo.firstInstallTime);
						// FLAG_SYSTEM is a single bit, so the masked value is 0 or the flag; 0
						// means a non-system app, stored as userApp = 1.
						if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
							item.userApp = 1;
						} else {
							item.userApp = 0;
						}
						packages.add(appInfo);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			PackageManager pm = getPackageManager();

			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			List<ResolveInfo> apps = pm.queryIntentActivities(intent, 1);

			for (ResolveInfo info : apps) {
				try {
					AppInfoItem item = new AppInfoItem();
					item.packageName = info.activityInfo.packageName;
					ApplicationInfo appInfo = pm.getApplicationInfo(item.packageName, 0);
					PackageInfo packageInfo = pm.getPackageInfo(item.packageName, 0);
					item.resolveInfo = info;
					item.appInfo = appInfo;
					item.label = item.resolveInfo.loadLabel(getPackageManager()).toString();
					item.setInstallTime(packageInfo.firstInstallTime);
					if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
						item.userApp = 1;
					} else {
						item.userApp = 0;
					}
					mAppsListItem.add(item);
					if (mAppsMapItem.containsKey(item.packageName)) {
						List<AppInfoItem> list = mAppsMapItem.get(item.packageName);
						list.add(item);
					} else {
						ArrayList<AppInfoItem> appsListItem = new ArrayList<AppInfoItem>();
						appsListItem.add(item);
						mAppsMapItem.put(item.packageName, appsListItem);
					}

					packages.add(appInfo);
					// Only this launcher branch hands each item to the LoadDataThread handler.
					Message msg = mLoadDataHandler.obtainMessage();
					msg.obj = item;
					mLoadDataHandler.sendMessage(msg);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// Both branches end by sorting the shared list in place with NameComparator.
		sortByName(mAppsListItem);
	}

	public void getAllAppsNoSystem(List<ApplicationInfo> packages) {
		// Looked up once for the whole loop; it is used only below API 26.
		Method method = getMethod("getPackageSizeInfo");
		for (int i = 0; i < packages.size(); i++) {
			ApplicationInfo info = packages.get(i);
			// Below O, sizes come from the reflected getPackageSizeInfo with a StatsObserver
			// callback; from O on, StorageStatsManager is queried on this thread.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				try {
					method.invoke(pm, info.packageName, new StatsObserver(this, packages));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} else {
				StorageStatsManager stats = (StorageStatsManager) getSystemService(STORAGE_STATS_SERVICE);
				getSystemService(STORAGE_SERVICE);
				StorageStats storageStats;
				try {
					PackageManager pm = getPackageManager();
					ApplicationInfo appInfo = pm.getApplicationInfo(info.packageName, 0);
					// Stats are queried by the app's storage volume uuid and its uid.
					storageStats = stats.queryStatsForUid(appInfo.storageUuid, info.uid);
					// Every list entry of the package gets the same data, cache and code sizes.
					for (AppInfoItem item : mAppsMapItem.get(info.packageName)) {
						item.dataSize = storageStats.getDataBytes();
						item.cacheSize = storageStats.getCacheBytes();
						item.codeSize = storageStats.getAppBytes();
					}
					if (index >= packages.size()) {
						index = 0;
					} else {
						index = index + 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Running in finally means count advances even when a lookup throws, so one
					// failing package cannot keep INSTALL from being posted.
					lock.lock();
					try {
						count++;
						// With 40 packages, the 40th finished lookup makes count 40 and posts
						// INSTALL to myHandler.
						if (count >= packages.size()) {
							Message message = myHandler.obtainMessage();
							message.what = INSTALL;
							myHandler.sendMessage(message);
							index = 0;
						}
					} catch (Exception e) {
					}
					lock.unlock();
				}
			}
		}
	}
}
