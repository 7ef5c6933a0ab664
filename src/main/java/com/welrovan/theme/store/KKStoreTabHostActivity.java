/*
 * Hosts the theme store as a three-tab screen (THEME, WALLPAPER, MINE), with a radio group acting
 * as the tab bar. onCreate styles the window, stores the dialog flag and starts LoadTabsTask. The
 * task's onPostExecute runs on the UI thread after onCreate returns: it adds the tabs, scales the
 * bar icons and checks the tab named by the launch intent. onRequestPermissionsResult either
 * starts the config services or finishes the screen; when permission is denied it sets
 * permissionDenied, which onDestroy reads. onDestroy counts opens, clears references held by the
 * tab activity manager and ends the process when it is not the package's main process.
 */
package com.welrovan.theme.store;

import com.analytics.tracker.ActivityLifecycleTracker;
import android.app.ActivityManager;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.jalriza.RewardVideoPanel;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.prefs.StorePrefs;
import com.welrovan.theme.store.util.DeviceUtils;
import com.welrovan.theme.store.util.StatusBarUtils;
import com.midelor.util.LauncherCleanup;

import java.lang.reflect.Field;
import java.util.List;

public class KKStoreTabHostActivity extends TabActivity {

    private RadioGroup tabGroup;
    TabHost tabHost;
    Toolbar toolbar;

    private String selectedTab;
    private LoadTabsTask loadTask;

    private float iconScale;
    private BroadcastReceiver storageReceiver;
    private boolean permissionDenied = false;
    private final int permissionRequestCode = 123;
    public static boolean showDialog = false;

    /**
     * A true flag preselects MINE and puts child extra 1 into the intent; a non-null select then
     * overrides only the tab. For example, start(ctx, "WALLPAPER", true) opens WALLPAPER but still
     * passes child value 1 on to the MINE tab.
     */
    public static void start(Context context, String select, boolean flag) {
        Intent i = new Intent(context, KKStoreTabHostActivity.class);
        i.putExtra("show_dialog_key", flag);
        if (flag) {
            i.putExtra("EXTRA_TAB_STRING", "MINE");
            i.putExtra("EXTRA_TAB_CHILD_STRING", 1);
        }
        if (select != null) {
            i.putExtra("EXTRA_TAB_STRING", select);
        }
        // The retry in the catch below runs only if this first start throws.
        try {
            context.startActivity(i);
        } catch (Exception e) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 如果传入的context不是activity，则必须设置
            context.startActivity(i);
        }
    }

    /**
     * doInBackground does no work, so all tab setup happens in onPostExecute on the UI thread,
     * once onCreate has returned.
     */
    final class LoadTabsTask extends AsyncTask<Object, Object, Boolean> {
        final KKStoreTabHostActivity activity = KKStoreTabHostActivity.this;

        @Override
        protected final Boolean doInBackground(Object... args) {
            return false;
        }

        @Override
        protected final void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            toolbar= (Toolbar)findViewById(R.id.am);
            tabHost = getTabHost();
            tabHost.getTabWidget().setStripEnabled(false);

            // Theme
            if (getPackageName().contains("model")) {
                // Used when the package name contains "model"; any other package gets
                // ThemeTabActivity for the same tag.
                tabHost.addTab(tabHost.newTabSpec("THEME")
                        .setIndicator("THEME")
                        .setContent(
                                new Intent(KKStoreTabHostActivity.this,
                                        NewThemeTabActivity.class)));
            } else {
                tabHost.addTab(tabHost.newTabSpec("THEME")
                        .setIndicator("THEME")
                        .setContent(
                                new Intent(KKStoreTabHostActivity.this,
                                        ThemeTabActivity.class)));
            }

            // Wallpaper
            tabHost.addTab(tabHost.newTabSpec("WALLPAPER")
                    .setIndicator("WALLPAPER")
                    .setContent(
                            new Intent(KKStoreTabHostActivity.this,
                                    WallpaperTabActivity.class)));

            // The child extra is 1 only when start() was called with flag true; otherwise it
            // defaults to 0 and MineTabActivity gets no EXTRA_CURRENT_THEME.
            int iconType = getIntent().getIntExtra("EXTRA_TAB_CHILD_STRING", 0);
            Intent mineIntent = new Intent(KKStoreTabHostActivity.this, MineTabActivity.class);
            if (iconType == 1) {
                mineIntent.putExtra("EXTRA_CURRENT_THEME", 1);
            }
            // Mine
            tabHost.addTab(tabHost.newTabSpec("MINE")
                    .setIndicator("MINE")
                    .setContent(mineIntent));

            tabGroup = (RadioGroup) findViewById(R.id.R);
            if (DeviceUtils.isTallScreen(KKStoreTabHostActivity.this)) {
                // On tall screens the bar height is forced to 165 raw pixels, not dp.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabGroup
                        .getLayoutParams();
                params.height = 165;
            }
            // Each tabGroup.check() call below triggers this listener as well as a user tap.
            tabGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));

            Resources res = getResources();
            float navigationHeight = res.getDimension(R.dimen.b);
            float vHeight = res.getDimension(R.dimen.a);

            int paddingTop = DeviceUtils.dp2px(KKStoreTabHostActivity.this, 2);
            // Icons shrink by the ratio of the two dimensions, e.g. 48/56 ≈ 0.857 turns a 56 px
            // icon into 48 px. Since the top bound is paddingTop (4 px at density 2), the drawn
            // height is 48 - 4 = 44 px.
            iconScale = navigationHeight / vHeight;
            Drawable drawable = res.getDrawable(R.drawable.v);
            drawable.setBounds(
                    0,
                    paddingTop,
                    (int) (drawable.getMinimumWidth() * iconScale),
                    (int) (drawable.getMinimumHeight() * iconScale));
            ((RadioButton) findViewById(R.id.ak))
                    .setCompoundDrawables(null, drawable, null, null);

            drawable = res.getDrawable(R.drawable.w);
            drawable.setBounds(
                    0,
                    paddingTop,
                    (int) (drawable.getMinimumWidth() * iconScale),
                    (int) (drawable.getMinimumHeight() * iconScale));
            ((RadioButton) findViewById(R.id.aA))
                    .setCompoundDrawables(null, drawable, null, null);

            drawable = res.getDrawable(R.drawable.u);
            drawable.setBounds(
                    0,
                    paddingTop,
                    (int) (drawable.getMinimumWidth() * iconScale),
                    (int) (drawable.getMinimumHeight() * iconScale));
            ((RadioButton) findViewById(R.id.E))
                    .setCompoundDrawables(null, drawable, null, null);
            //set tab selected

            selectedTab=getIntent()!=null? getIntent().getStringExtra("EXTRA_TAB_STRING") :null;
            // WALLPAPER checks the wallpaper button and sets its title. Any other value that is
            // not THEME, such as MINE, checks the third button and leaves the toolbar title
            // unchanged. A null value or THEME falls through to the THEME button.
            if(selectedTab!=null) {
                if (TextUtils.equals(selectedTab, "WALLPAPER")) {
                    tabGroup.check(R.id.aA);
                    toolbar.setTitle(R.string.t);
                    return;
                } else if (!TextUtils.equals(selectedTab, "THEME")) {
                    tabGroup.check(R.id.E);
                    return;
                }
            }
            tabGroup.check(R.id.ak);
            toolbar.setTitle(R.string.o);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenConfig.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r);
        // Locks the store to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // set statusbar color
        if (android.os.Build.VERSION.SDK_INT >= 21){
            // On API 21+, the translucent flag is cleared and the system bar background flag is
            // added so that setStatusBarColor takes effect.
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.f));
        }

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
        }

        // The two helpers are tried first. Only when both return false on API 23+ does it fall
        // back to the platform light-status-bar flag for dark icons. On API 19–22, if both fail,
        // nothing changes.
        if (Build.VERSION.SDK_INT >= 19 && !StatusBarUtils.setLightStatusBar(getWindow())
                && !StatusBarUtils.setLightStatusBarCompat(getWindow())) {
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_VISIBLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
             }
        }

        if (getIntent() != null) {
            // A static field, so each launch overwrites it and it is readable without an instance.
            // It is false when the extra is absent.
            showDialog = getIntent().getBooleanExtra("show_dialog_key", false);
        }

        loadTask=new LoadTabsTask();
        // onPostExecute is posted back to the main thread, so the tabs exist only after onCreate
        // has finished.
        loadTask.execute();
        //request permission result receiver
        if (DeviceUtils.sdkAtLeast23) {
            // On API 33+ the receiver is registered as not exported; below that, senders must hold
            // the package's DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION. Any registration failure is
            // swallowed, and the unregister in onDestroy is also wrapped in a catch.
            storageReceiver = new StorageRequestReceiver(this);
            try {
                if (Build.VERSION.SDK_INT >= 33) {
                    registerReceiver(storageReceiver, new IntentFilter(".REQUEST_STORAGE_INTENT"), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(storageReceiver, new IntentFilter(".REQUEST_STORAGE_INTENT"), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
                }
            } catch (Exception e) {
            }
        }

        // Logs an analytics event each time the activity is created.
        ActivityLifecycleTracker.onEvent(getApplicationContext(), "theme_enter_theme_store");
    }

    @Override
    protected void onDestroy() {
        // The open counter grows by one on each destroy, not on each create.
        int openTimes = StorePrefs.getOpenTimes();
        StorePrefs.setOpenTimes(this, (openTimes + 1));

        if (loadTask != null) {
            // Cancelling means onPostExecute will not run on a destroyed activity; AsyncTask calls
            // onCancelled instead.
            loadTask.cancel(true);
            loadTask = null;
        }
        RewardVideoPanel.reset();
        if (DeviceUtils.sdkAtLeast21) {
            try {
                unregisterReceiver(storageReceiver);
            } catch (Exception e) {

            }
        }
        // The records are captured before super.onDestroy() so the loop below can still reach and
        // clear them afterwards.
        final List<Object> positionList = LauncherCleanup.getActivityRecords(this);
        super.onDestroy();
        LauncherCleanup.release((Context) this);
        LocalActivityManager localActivityManager = getLocalActivityManager();
        if (localActivityManager != null) {
            Class<?> localActivityManagerClass = localActivityManager.getClass();
            try {
                // Reflection nulls the activity and window fields of the resumed record and then
                // the mResumed field itself, so the manager stops holding the destroyed tab
                // activity. A missing field or class jumps to the catch blocks and skips the rest
                // of the clearing.
                Field mResumedField = localActivityManagerClass.getDeclaredField("mResumed");
                if (mResumedField != null) {
                    mResumedField.setAccessible(true);
                    Class<?> localActivityRecordClass = Class.forName("android.app.LocalActivityManager$LocalActivityRecord");
                    final Object localActivityRecord = mResumedField.get(localActivityManager);
                    Field activityField = localActivityRecordClass.getDeclaredField("activity");
                    if (activityField != null) {
                        activityField.setAccessible(true);
                        activityField.set(localActivityRecord, null);
                    }
                    Field windowField = localActivityRecordClass.getDeclaredField("window");
                    if (windowField != null) {
                        windowField.setAccessible(true);
                        windowField.set(localActivityRecord, null);
                    }
                    mResumedField.set(localActivityManager, null);
                }

                // Applies the same activity and window clearing to every record captured before
                // destruction.
                if (positionList != null && positionList.size() > 0) {
                    final int size = positionList.size();
                    for (int i = 0; i < size; i++) {
                        Object oldPositionRecord = positionList.get(i);
                        Class<?> localActivityRecordClass = Class.forName("android.app.LocalActivityManager$LocalActivityRecord");
                        Field activityField = localActivityRecordClass.getDeclaredField("activity");
                        if (activityField != null) {
                            activityField.setAccessible(true);
                            activityField.set(oldPositionRecord, null);
                        }
                        Field windowField = localActivityRecordClass.getDeclaredField("window");
                        if (windowField != null) {
                            windowField.setAccessible(true);
                            windowField.set(oldPositionRecord, null);
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Finds this process's name by matching its pid in the running-process list. It stays null
        // if the list is null or has no match.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String currentProcName = null;
        List processInfoList =  mActivityManager.getRunningAppProcesses();
        if (processInfoList != null) {
            for (Object obj : processInfoList) {
                if(((ActivityManager.RunningAppProcessInfo)obj).pid == pid) {
                    currentProcName = ((ActivityManager.RunningAppProcessInfo)obj).processName;
                    break;
                }
            }
        }
        // Runs when the process name differs from the package name, including when no name was
        // found. If permission was denied and a decor view exists, the work is handed to
        // PostDestroyRunnable after 1500 ms; otherwise the process is killed at once.
        if (!TextUtils.equals(currentProcName, getPackageName())) {
            com.analytics.tracker.ActivityLifecycleTracker.onKillProcess(getApplicationContext());
            View decorView = getWindow() != null ? getWindow().getDecorView() : null;
            if (decorView != null && permissionDenied) {
                decorView.postDelayed(new PostDestroyRunnable(this), 1500);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.analytics.tracker.ActivityLifecycleTracker.onPause(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The case label compiles because permissionRequestCode is a final int initialised
            // with a constant.
            case permissionRequestCode:
                Toast toast;
                // Success requires a non-empty result with the first entry granted. With a network
                // it starts the wallpaper config service, requests the theme config and broadcasts
                // uninstalledThemeAction. Without a network it shows a toast and finishes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (DeviceUtils.isNetworkAvailable(getApplicationContext())) {
                        WpaperConfigService.start(this);
                        ThemeConfigService.requestThemeConfig(this);
                        sendBroadcast(new Intent(ThemeActions.uninstalledThemeAction));
                    } else {
                        toast = Toast.makeText(getApplicationContext(),
                                R.string.l, Toast.LENGTH_LONG);
                        toast.show();
                        finish();
                    }
                } else {
                    // Setting this flag makes onDestroy delay its process handling instead of
                    // killing immediately.
                    permissionDenied = true;
                    toast = Toast.makeText(KKStoreTabHostActivity.this, "Please allow permission for theme!", Toast.LENGTH_LONG);
                    toast.show();
                    finish();
                }
                break;
            default:
                // Any other request code only shows a toast.
                Toast.makeText(getApplicationContext(), "It's a pity!", Toast.LENGTH_LONG).show();
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.analytics.tracker.ActivityLifecycleTracker.onResume(this);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The action name is built from the package name and sent on every focus gain or loss,
        // carrying the new state in has_focus.
        Intent focusIntent = new Intent(getPackageName() + "_ACTION_FOCUS_STATE");
        focusIntent.putExtra("has_focus", hasFocus);
        sendBroadcast(focusIntent);
    }
}
