package com.gs8.launcher.setting;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.gs8.ad.billing.PrimeActivity;
import com.gs8.launcher.setting.fragment.BasePreferenceFragment;
import com.gs8.launcher.setting.fragment.LauncherSettingFragment;
import com.gs8.launcher.util.AppUtil;
import com.welrovan.s8.galaxys.launcher.R;

/**
 * The launcher's settings: the headers (LauncherSettingFragment), from which each page
 * (a preference with android:fragment) opens in the same place, Back returning to the headers.
 */
public class SettingsActivity extends AppCompatActivity implements PreferenceFragment.OnPreferenceStartFragmentCallback {
    private static final String HEADERS_FRAGMENT = LauncherSettingFragment.class.getName();
    private static final String TAG_SETTINGS_FRAGMENT = "SETTINGS_FRAGMENT";

    private Toolbar mToolbar;

    // Prime pays for the gated settings.
    public final boolean isCharge() {
        return AppUtil.isPrimeUser(this);
    }

    // A setting for Prime only: without Prime, a tap opens the Prime screen and changes nothing.
    public static void setupPrimePreferenceClick(final Context context, Preference preference) {
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return AppUtil.isPrimeUser(context);
            }
        });
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (AppUtil.isPrimeUser(context)) {
                    return false;
                }
                PrimeActivity.start(context);
                return true;
            }
        });
    }

    // The label of the home app that resolves the HOME intent (the activity's, else its app's).
    public static String getDefaultLauncherTitle(Context context, String appPackageName, String appClassName,
                                                 String packageName, String activityName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getActivityInfo(new ComponentName(packageName, activityName), 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            try {
                return pm.getApplicationInfo(appPackageName, 0).loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e2) {
                return null;
            }
        }
    }

    public static boolean isDefaultKKLauncher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /**
     * Lets the user choose the home app: while a second home activity (HomeReset) is enabled the
     * system forgets the default and asks which home to use.
     */
    public static void makeDefaultLauncherPre(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        ComponentName reset = new ComponentName(activity, HomeReset.class);
        pm.setComponentEnabledSetting(reset, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        try {
            activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        } finally {
            pm.setComponentEnabledSetting(reset, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentManager fragmentManager = getFragmentManager();
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(R.id.fragment_container,
                    Fragment.instantiate(this, HEADERS_FRAGMENT), TAG_SETTINGS_FRAGMENT).commit();
        }
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment fragment = getFragmentManager().findFragmentByTag(TAG_SETTINGS_FRAGMENT);
                if (fragment instanceof BasePreferenceFragment) {
                    mToolbar.setTitle(((BasePreferenceFragment) fragment).getTitle());
                }
            }
        });
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        Fragment fragment = Fragment.instantiate(this, pref.getFragment(), pref.getExtras());
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, TAG_SETTINGS_FRAGMENT)
                .addToBackStack(null).commit();
        return true;
    }

    // The headers' security dialog starts ChooseLockPattern from this activity (1102): its result goes on to them.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getFragmentManager().findFragmentByTag(TAG_SETTINGS_FRAGMENT);
        if (requestCode == 1102 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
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
}
