/*
 * Shows a pattern unlock screen, with optional fingerprint unlock, for five request codes
 * (1100–1104). The code picks the header and the stored pattern to check against. The static
 * starters pack the request code, a bundle holding an icon bitmap and an optional flattened
 * component name into the intent, and onCreate reads them back to choose the layout and header and
 * to attach the pattern listener. A matching pattern or a fingerprint success either returns
 * RESULT_OK to the caller or, for 1103, clears the app-lock flag and launches the locked target,
 * then finishes. For non-prime users a banner ad is added when the window attaches or when the
 * add-ad broadcast arrives, and onDestroy releases the fingerprint core, the ad helper and the
 * receiver.
 */
package com.gs8.launcher.locker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.google.android.gms.ads.AdView;
import com.gs8.ad.AdMobHelper;
import com.gs8.ad.AdStatistics;
import com.gs8.launcher.applock.AppLockActivity;
import com.gs8.launcher.setting.SettingsProvider;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.setting.fragment.SettingPreFragment;
import com.gs8.launcher.util.AppUtil;
import com.galtanix.util.EventTracker;
import com.welrovan.theme.store.util.StatusBarUtils;
import com.welrovan.s8.galaxys.launcher.R;
import com.welrovan.theme.store.util.LogUtil;
import com.lib.ch.ChargingVersionService;

import java.util.List;

public class UnlockPatternActivity extends AppCompatActivity {

    /**
     * Intent extra keys. The request-code extra carries 1100–1104 and is read with a default of
     * 1100 when absent.
     */
    private static final String EXTRA_REQUEST_TAG = "extra_requestcode_tag";
    private static final String EXTRA_BUNDLE = "extra_bundle";
    private static final String EXTRA_ICON_BITMAP = "extra_icon_bitmap";
    private static final String EXTRA_COMPONENT_NAME = "extra_componentname";
    /**
     * Created only when the fingerprint preference (default true) is on and the device runs API 23
     * or higher; otherwise it stays null, which is why onDestroy checks it.
     */
    private FingerprintCore fingerprintCore;
    /**
     * Numeric pattern string the drawn pattern must equal: the common unlock pattern by default,
     * replaced by the app-lock pattern for request 1103.
     */
    private String patternBase;
    protected LockPatternView mLockPatternView;
    /**
     * Set only in the 1103 branch; startAppIntent does nothing while it is null.
     */
    private ComponentName mComponentName;
    /**
     * Removed from the view's queue in onPatternStart so a pending clear cannot wipe a pattern the
     * user has just begun drawing.
     */
    private Runnable mCancelPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };
    /**
     * Request code that decides both the header in onCreate and the success action in the pattern
     * and fingerprint listeners.
     */
    int switchTag;
    FrameLayout mAdContainerView;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Fingerprint success mirrors the correct-pattern path for 1103, but it sets RESULT_OK for
     * every tag, including 1100 and 1103. A failure shows a toast only when helpId is 0.
     */
    private FingerprintCore.IFingerprintResultListener mResultListener = new FingerprintCore.IFingerprintResultListener() {
        @Override
        public void onAuthenticateSuccess() {
            if (switchTag == 1103) {
                SettingData.setAppNeedLock(false);
                startAppIntent();
            }
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void onAuthenticateFailed(int helpId) {
            if (helpId == 0) {
                Toast.makeText(UnlockPatternActivity.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Assigned only after a banner was actually added, so onDestroy destroys the helper only when
     * an ad was shown.
     */
    private AdMobHelper mAdMobHelper;


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The container exists only in layouts that contain app_lock_ad_container; in the others
        // findViewById returns null and no ad is tried.
        if(mAdContainerView != null && !AppUtil.isPrimeUser(this)){
            addAdMobView();
        }
    }

    /**
     * Returns true when a banner is shown or is already present, and false when the placement id
     * is empty or "0" or the helper gives no view. For example, a second broadcast that finds one
     * child already in the container returns true without re-adding the banner or reporting it
     * again.
     */
    boolean addAdMobView() {
        String pid = ChargingVersionService.getAdMobSmallBannerPid(this);
        if(TextUtils.isEmpty(pid) || TextUtils.equals(pid,"0"))
            return false;
        if(mAdContainerView.getChildCount() > 0)
            return true;
        AdMobHelper adMobHelper = AdMobHelper.getInstance();
        AdView adView = adMobHelper.getBannerView(this, "app_lock");
        if (adView != null) {
            // A view can have only one parent, and addView throws if the shared banner is still
            // attached elsewhere, so it is detached first.
            if (adView.getParent() != null) {
                ((ViewGroup)adView.getParent()).removeView(adView);
            }
            mAdContainerView.addView(adView);
            mAdMobHelper = adMobHelper;
            // Show statistics and events are reported only on the path where a banner was really
            // placed.
            AdStatistics.AdStatisticsInfo statisticsInfo = new AdStatistics.AdStatisticsInfo();
            statisticsInfo.adSource = "admob";
            statisticsInfo.adAction = "show";
            statisticsInfo.adPlacement = "app_lock";
            statisticsInfo.adType = "banner";
            statisticsInfo.productName = "oreo_s8";
            AdStatistics.reportOfferStatistic(getApplicationContext(), statisticsInfo);
            EventTracker.trackEventWithType(getApplicationContext(),
                    "new_admob_show_para",
                    "has_content");
            EventTracker.trackEventWithType(getApplicationContext(),"applock_show_admob_ad_or_no_para","yes");
            EventTracker.trackEventWithType(getApplicationContext(),"newad_admob_show_place_para","app_lock");
            return true;
        }
        // Reached only when the helper had no banner view; this records a skipped show.
        EventTracker.trackEventWithType(getApplicationContext(),
                "new_admob_show_para",
                "no_content_skip");
        EventTracker.trackEventWithType(getApplicationContext(),"applock_show_admob_ad_or_no_para","no");
        return false;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SettingsProvider.getBooleanCustomDefault("pref_common_unlock_by_fingerprint", true)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintCore = new FingerprintCore(this);
            fingerprintCore.setFingerprintManager(mResultListener);
        }

        // The component extra may be missing, and cmp then stays null, which keeps the default
        // layout.
        final String componentNameString = getIntent().getStringExtra(EXTRA_COMPONENT_NAME);
        ComponentName cmp = null;
        if(componentNameString != null)
            cmp = ComponentName.unflattenFromString(componentNameString);


        int layoutId = R.layout.unlock_pattren_activity_layout;

        final int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_TAG, 1100);
        // Example: request 1103 with "com.other/.Main" selects the app-lock layout, while 1103 for
        // package com.gs8.launcher.applock, or any other code, keeps the default layout.
        if(requestCode == 1103 && cmp != null && !TextUtils.equals(cmp.getPackageName(), "com.gs8.launcher.applock")){
            layoutId = R.layout.unlock_pattren_activity_layout_for_app_lock;
        }

        setContentView(layoutId);
        mAdContainerView = (FrameLayout)this.findViewById(R.id.app_lock_ad_container);
        ImageView titleIcon = (ImageView) this.findViewById(R.id.titleIcon);
        TextView titleText = (TextView) this.findViewById(R.id.titleText);
        TextView messageText = (TextView) this.findViewById(R.id.messageText);
        this.findViewById(R.id.title_bg);

        switchTag = getIntent().getIntExtra(EXTRA_REQUEST_TAG, 1100);
        patternBase = SettingData.getCommonChangeUnlockPattern();
        // 1100 keeps the header the layout defines; each other code sets its own icon and title.
        switch (switchTag) {
            case 1100:
                break;
            case 1101:
                titleIcon.setImageResource(R.drawable.unlock_hide_apps);
                titleText.setText(R.string.hide_apps_show_title);
                messageText.setText(R.string.unlock_draw_pattern);
                break;
            case 1102:
                titleIcon.setImageResource(R.drawable.setting_security_and_privacy);
                titleText.setText(R.string.pref_common_security_and_privacy_title);
                messageText.setText(R.string.unlock_draw_pattern);

                break;
            case 1103:
                // The white, light status bar is applied only for external targets, the same
                // condition that chose the app-lock layout.
                if (cmp != null && !TextUtils.equals(cmp.getPackageName(), "com.gs8.launcher.applock")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = getWindow();
                        //状态栏颜色
                        window.setStatusBarColor(getResources().getColor(R.color.white));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Tries the two StatusBarUtils helpers in turn. The braceless API-23 check
                        // belongs to the inner if, so the raw light-status-bar flags are set only
                        // when both helpers return false.
                        if(!StatusBarUtils.setLightStatusBar(getWindow())){
                            if(!StatusBarUtils.setLightStatusBarCompat(getWindow()))
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    getWindow().getDecorView().setSystemUiVisibility(
                                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    );
                        }
                    }
                }

                patternBase = SettingData.getAppLockUnlockPattern();
                mComponentName = ComponentName.unflattenFromString(getIntent().getStringExtra(EXTRA_COMPONENT_NAME));

                final PackageManager pm = getPackageManager();

                // Any lookup failure, for example a package that is no longer installed, is
                // printed and leaves the header as the layout drew it. mComponentName stays set,
                // so success still tries to open the target.
                try {
                    if(TextUtils.equals(mComponentName.getPackageName(), "com.gs8.launcher.applock")){
                        Drawable ico = getResources().getDrawable(R.drawable.app_lock);
                        titleIcon.setImageDrawable(ico);
                        titleText.setText("");
                        messageText.setText(R.string.unlock_draw_pattern);
                    }else{
                        ApplicationInfo applicationInfo = pm.getApplicationInfo(mComponentName.getPackageName(), 0);
                        Drawable ico = pm.getApplicationIcon(applicationInfo);
                        String name = pm.getApplicationLabel(applicationInfo).toString();
                        titleIcon.setImageDrawable(ico);
                        titleText.setText(name);
                        messageText.setText(R.string.unlock_draw_pattern);
                        EventTracker.trackEventWithType(this, "applock_applockui_showed_para",name);
                        EventTracker.trackEventWithType(this, "applock_applockui_showed_pkg_name_para", applicationInfo.packageName);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1104:
                // Relies on the bundle extra that both starters always attach. The bitmap inside
                // it may be null.
                titleIcon.setImageBitmap(((Bitmap) getIntent().getBundleExtra(EXTRA_BUNDLE).getParcelable(EXTRA_ICON_BITMAP)));
                titleText.setText(R.string.editmode_private_folder_title);
                messageText.setText(R.string.unlock_draw_pattern);
                break;
        }

        mLockPatternView = (LockPatternView) this.findViewById(R.id.unlockPattern);
        // View state saving is turned off, so a half-drawn pattern is not restored when the
        // activity is recreated.
        mLockPatternView.setSaveEnabled(false);
        mLockPatternView.setFocusable(false);
        mLockPatternView.setOnPatternListener(new UnlockPatternListener());
        // The add-ad receiver exists only for non-prime users. Otherwise it stays null and
        // onDestroy skips unregistering.
        if(!AppUtil.isPrimeUser(this)){
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(mAdContainerView != null){
                        addAdMobView();
                    }
                }
            };

            try{
                // API 33 and higher needs an explicit not-exported flag. Older versions instead
                // guard the receiver with the app's own permission string. A failed registration
                // is swallowed, and ads then come only from onAttachedToWindow.
                if (Build.VERSION.SDK_INT >= 33) {
                    registerReceiver(mBroadcastReceiver,new IntentFilter("com.welrovan.s8.galaxys.launcher_add_ad_intent"), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(mBroadcastReceiver,new IntentFilter("com.welrovan.s8.galaxys.launcher_add_ad_intent"), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
                }
            }catch (Exception e){

            }
        }
    }
    protected void onPause(){
        super.onPause();
        ActivityLifecycleTracker.onPause(this);
    }
    protected void onResume(){
        super.onResume();
        ActivityLifecycleTracker.onResume(this);
    }

    /**
     * The fingerprint core and listener are released before super.onDestroy. The pattern view, ad
     * helper and receiver are cleaned up after it.
     */
    protected void onDestroy() {
        if (fingerprintCore != null) {
            fingerprintCore.onDestroy();
            fingerprintCore = null;
        }
        mResultListener = null;
        super.onDestroy();
        mLockPatternView.clearPattern();
        mLockPatternView = null;
        if(mAdMobHelper != null)
            mAdMobHelper.destroy(this);
        if(mBroadcastReceiver != null){
            try{
                unregisterReceiver(mBroadcastReceiver);

            }catch (Exception e){

            }
        }
    }

    /**
     * Always attaches the bundle, even when iconBitmap is null, and adds the component only when
     * cmpStr is non-empty. Codes other than 1103 expect a result, so context must be an Activity.
     * 1103 uses a plain start, because success launches the target itself. On an exception each
     * path retries once with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startUnlockActivity(Context context, int requestCode, String cmpStr, Bitmap iconBitmap) {
        Intent intentUnlock = new Intent(context, UnlockPatternActivity.class);
        intentUnlock.putExtra(EXTRA_REQUEST_TAG, requestCode);

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ICON_BITMAP, iconBitmap);
        intentUnlock.putExtra(EXTRA_BUNDLE, args);

        if (cmpStr != null && !cmpStr.isEmpty())
            intentUnlock.putExtra(EXTRA_COMPONENT_NAME, cmpStr);

        if (requestCode != 1103) {
            try {
                ((Activity) context).startActivityForResult(intentUnlock, requestCode);
            } catch (Exception e) {
                intentUnlock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Activity) context).startActivityForResult(intentUnlock, requestCode);
            }
        } else {
            try {
                context.startActivity(intentUnlock);
            } catch (Exception e) {
                intentUnlock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentUnlock);
            }
        }

    }



    /**
     * Starts request 1102 through the fragment, so the fragment's onActivityResult gets the
     * outcome. If that throws, it falls back to starting from the host activity with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startUnlockActivityFromFragment(Context context, SettingPreFragment rootFragment) {
        Intent intentUnlock = new Intent(context, UnlockPatternActivity.class);
        intentUnlock.putExtra(EXTRA_REQUEST_TAG, 1102);

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ICON_BITMAP, null);
        intentUnlock.putExtra(EXTRA_BUNDLE, args);

        LogUtil.logMessage(1102);
        try {
            LogUtil.logMessage("try");
            rootFragment.startActivityForResult(intentUnlock, 1102);
        } catch (Exception e) {
            LogUtil.logMessage("catch");
            intentUnlock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity) context).startActivityForResult(intentUnlock, 1102);
        }

    }

    /**
     * Checks each finished pattern against patternBase and routes success or failure by switchTag.
     */
    private final class UnlockPatternListener implements LockPatternView.OnPatternListener {
        @Override
        public void onPatternStart() {
            mLockPatternView.removeCallbacks(mCancelPatternRunnable);
        }

        @Override
        public void onPatternCleared() {

        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // getNumericPwd turns the cells into a string. equals returns false when patternBase
            // is null, so an unset pattern never matches.
            boolean right = ChooseLockPattern.getNumericPwd(pattern).equals(patternBase);
            if (right) {
                reset();

                // 1101, 1102 and 1104 return RESULT_OK to the caller. 1103 returns nothing and
                // opens the target instead. 1100 only finishes.
                switch (switchTag) {
                    case 1100:
                        break;
                    case 1101:
                        setResult(RESULT_OK);
                        break;
                    case 1102:
                        LogUtil.logMessage("setresult");
                        setResult(RESULT_OK);
                        break;
                    case 1103:
                        SettingData.setAppNeedLock(false);
                        startAppIntent();
                        break;
                    case 1104:
                        setResult(RESULT_OK);
                        break;
                }
                finish();
            } else {
                // A wrong attempt leaves the pattern shown in Wrong mode and gives feedback. The
                // vibration waits 300 ms, buzzes for 500 ms, and the -1 means it does not repeat.
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

                Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{300, 500}, -1);

                Toast toast = Toast.makeText(UnlockPatternActivity.this, getString(R.string.unlock_false_toast), Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * Re-enables input and clears the drawing before a successful finish.
     */
    public void reset() {
        mLockPatternView.enableInput();
        mLockPatternView.setEnabled(true);
        mLockPatternView.clearPattern();
    }

    /**
     * The app-lock package itself maps to AppLockActivity in this app. Any other component is
     * opened by package and class name through AppUtil.
     */
    public void startAppIntent() {
        if (mComponentName != null) {
            if (TextUtils.equals(mComponentName.getPackageName(), "com.gs8.launcher.applock")) {
                startActivity(new Intent(this, AppLockActivity.class));
            } else {
                AppUtil.openPackageAndClassname(this, mComponentName.getPackageName(), mComponentName.getClassName());
            }
        }
    }
}
