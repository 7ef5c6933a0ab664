/*
 * Shows the badge settings screen: a list of apps for unread badges, a card that leads to
 * notification-access settings, and a preview of the current badge position, size and color.
 * onCreate copies the model's app list and orders it in loadDefaultApps. It then hands that list,
 * the default package names, the prime state and one of two guide helpers to BadgeAppListAdapter.
 * onResume refreshes what can change while the user is away in system settings: it clears any
 * guide overlay, sends the listener-registration broadcast once per enabling, toggles the card and
 * redraws the badge preview from LauncherPrefs.
 */
package com.gs8.launcher.appbadge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.gs8.launcher.AppInfo;
import com.gs8.launcher.LauncherAppState;
import com.gs8.launcher.LauncherModel;
import com.gs8.launcher.Utilities;
import com.gs8.launcher.dialog.MaterialDialog;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.util.AppUtil;
import com.welrovan.sidebar.utils.SystemBarUtils;
import com.welrovan.theme.IconThemeLoader;
import com.welrovan.s8.galaxys.launcher.R;
import com.midelor.util.LauncherCleanup;

import java.util.ArrayList;

public class DefaultBadgeAppsActivity extends AppCompatActivity {
    /**
     * Request code sent with the four-permission request made from the first-run notice dialog.
     */
    private final int REQUEST_TO_GRANT_PERMISSION = 321;
    private RecyclerView mDefaultBadgeList;
    Context mContext;
    LauncherModel mModel;
    private boolean isCharge;
    private boolean isServiceEnabled;
    private BadgeAppListAdapter mBadgeAppListAdapter;
    /**
     * Display order handed to the adapter, filled once by loadDefaultApps with the default apps
     * first.
     */
    private ArrayList<AppInfo> mDefaultApps = new ArrayList<>();
    private ArrayList<AppInfo> mApps;
    /**
     * Package names of the default dialer, SMS and mail apps; it can hold fewer than three, and a
     * repeated package only affects contains checks.
     */
    private ArrayList<String> mDefaultPkgs = new ArrayList<>();
    private NotificationAccessGuideAnimManager mGuideAnimManager;
    private GuideAnimToast mGuideAnimToast;
    /**
     * Preview drawables indexed by the pref_badge_size value, so that stored value must be 0, 1 or
     * 2 or the lookup in onResume throws.
     */
    private int[] mBadgeSizeRes = new int[] {
            R.drawable.badge_small,
            R.drawable.badge_medium,
            R.drawable.badge_large
    };

    /**
     * Starts the activity with the given context as-is and adds no intent flags.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, DefaultBadgeAppsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from a screen started with request code 1234, re-reads the listener state and
        // rebinds the adapter's rows only when access is now on.
        if (requestCode == 1234){
            isServiceEnabled = BadgeSettingData.isNotificationListenerServiceEnabled(mContext);
            if (isServiceEnabled){
                mBadgeAppListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_badge_apps);

        // KitKat alone colors the status bar through Utilities; Lollipop and later use the window
        // API below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Utilities.setStatusColor(this, ContextCompat.getColor(this, R.color.choose_badge_app_color));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar background
            // and the status bar is not translucent, hence both flag changes before it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.choose_badge_app_color));
        }
        // The application context outlives this activity, and it is what the guide helper
        // singletons receive below.
        mContext = getApplicationContext();
        mModel = LauncherAppState.getInstance(mContext).getModel();
        // Shallow copy of the model's list: the activity can reorder it without touching the
        // model, while the AppInfo objects stay shared with it.
        mApps = (ArrayList<AppInfo>) mModel.mBgAllAppsList.data.clone();
        mDefaultBadgeList = (RecyclerView) findViewById(R.id.default_badge_apps_list);
        mDefaultBadgeList.setLayoutManager(new LinearLayoutManager(this));
        isServiceEnabled = BadgeSettingData.isNotificationListenerServiceEnabled(mContext);

        // Exactly one guide helper ends up non-null: the toast-based guide on Xiaomi with MIUI 8
        // or later below Android 7.1, the overlay manager everywhere else. The adapter gets both
        // and onResume checks each for null.
        if (TextUtils.equals("Xiaomi", Build.BRAND)
                && SystemBarUtils.getMiuiVersion() >= 8 && Utilities.ATLEAST_NOUGAT_MR1 == false){
            mGuideAnimToast = GuideAnimToast.getInstance(mContext);
            mGuideAnimManager = null;
        }else {
            mGuideAnimManager = NotificationAccessGuideAnimManager.getInstance(mContext);
            mGuideAnimToast = null;
        }

        // Must run before the adapter is built, because the adapter takes mDefaultApps and
        // mDefaultPkgs as filled here.
        loadDefaultApps();
        mBadgeAppListAdapter = new BadgeAppListAdapter(this, false, mDefaultApps);
        mBadgeAppListAdapter.setDefaultPkgs(mDefaultPkgs);
        mBadgeAppListAdapter.setActivity(this);
        mBadgeAppListAdapter.setGuideAnimManager(mGuideAnimManager);
        mBadgeAppListAdapter.setGuideAnimToast(mGuideAnimToast);
        mDefaultBadgeList.setAdapter(mBadgeAppListAdapter);

        if (Utilities.ATLEAST_MARSHMALLOW) {
            // The pref is cleared as soon as the dialog is shown, whichever button is pressed, so
            // the notice appears only on the first visit on Marshmallow or later.
            boolean flag = LauncherPrefs.getBooleanCustomDefault("pref_first_request_permission", true);
            if (flag) {
                final MaterialDialog dialog = new MaterialDialog(this);
                dialog.setTitle(R.string.notice_title).setMessage(R.string.notice_string).
                        setPositiveButton(R.string.ok_string, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Requests all four permissions together if any one is missing;
                                // when all are already granted the OK button just closes the
                                // dialog.
                                if (ContextCompat.checkSelfPermission(DefaultBadgeAppsActivity.this,
                                        Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(DefaultBadgeAppsActivity.this,
                                                Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(DefaultBadgeAppsActivity.this,
                                                Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(DefaultBadgeAppsActivity.this,
                                                "com.google.android.gm.permission.READ_CONTENT_PROVIDER") != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(DefaultBadgeAppsActivity.this,
                                            new String[]{Manifest.permission.READ_CALL_LOG,
                                                    Manifest.permission.GET_ACCOUNTS,
                                                    Manifest.permission.READ_SMS,
                                                    "com.google.android.gm.permission.READ_CONTENT_PROVIDER"}, REQUEST_TO_GRANT_PERMISSION);
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton(R.string.cancel_string, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show();
                LauncherPrefs.putBoolean("pref_first_request_permission", false);
            }
        }
        // The prime state is read on every onCreate and pushed to the adapter after it is built.
        isCharge = AppUtil.isPrimeUser(this);
        mBadgeAppListAdapter.updateChargeState(isCharge);

        // The settings icon and the badge icon both open BadgeSettingActivity; onResume then
        // redraws the preview with whatever was changed there.
        findViewById(R.id.iv_badge_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BadgeSettingActivity.startActivity(DefaultBadgeAppsActivity.this);
            }
        });
        findViewById(R.id.iv_badge_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BadgeSettingActivity.startActivity(DefaultBadgeAppsActivity.this);
            }
        });
        findViewById(R.id.tv_badge_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.unread_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast explains the step before the system notification-listener settings
                // open; if that screen cannot be started, the exception is only logged.
                Toast.makeText(mContext,
                        R.string.access_notification_toast, Toast.LENGTH_LONG).show();
                try {
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // The default phone and messages apps (the dock's, kept under the icon theme's keys) and the mail
    // app, first in the list and free for every user; then the other apps.
    private void loadDefaultApps() {
        for (String key : new String[]{IconThemeLoader.defaultDialerCn, IconThemeLoader.defaultSmsCn}) {
            String component = IconThemeLoader.getPrefString(key);
            // For a stored value such as {com.example.dialer/com.example.dialer.Main},
            // indexOf('{') is 0, so the substring runs from 1 to the slash and yields
            // com.example.dialer. Without a brace indexOf gives -1, the start becomes 0 and the
            // same prefix before the slash comes out; values with no slash are skipped.
            if (component.contains("/")) {
                mDefaultPkgs.add(component.substring(component.indexOf('{') + 1, component.indexOf('/')));
            }
        }
        // The app that would take a mailto: send intent by default counts as the mail app; when
        // nothing matches, no mail package is added.
        ResolveInfo mail = getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), PackageManager.MATCH_DEFAULT_ONLY);
        if (mail != null) {
            mDefaultPkgs.add(mail.activityInfo.packageName);
        }
        // Two passes over the same list: the first keeps the default apps in model order, the
        // second appends each app the first pass did not add, so every app appears once.
        for (AppInfo app : mApps) {
            if (mDefaultPkgs.contains(app.componentName.getPackageName())) mDefaultApps.add(app);
        }
        for (AppInfo app : mApps) {
            if (!mDefaultApps.contains(app)) mDefaultApps.add(app);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LauncherCleanup.release((Context) this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the notification settings ends any guide overlay still on screen.
        if (mGuideAnimManager != null){
            mGuideAnimManager.removeGuideView();
        }
        if (mGuideAnimToast != null){
            mGuideAnimToast.removeGuideView();
        }
        // pref_first_enable_permission turns one enabling into one broadcast. It is cleared after
        // the registration broadcast and set back to true while access is off, so turning access
        // off and on again sends the broadcast again.
        if (BadgeSettingData.isNotificationListenerServiceEnabled(mContext)){
            if (LauncherPrefs.getBooleanCustomDefault("pref_first_enable_permission", true)){
                Intent intent = new Intent("com.welrovan.s8.galaxys.launcher.action_register_notification_listener");
                sendBroadcast(intent);
                LauncherPrefs.putBoolean("pref_first_enable_permission", false);
                mBadgeAppListAdapter.notifyDataSetChanged();
            }
        } else {
            boolean enablePermission = LauncherPrefs.getBooleanCustomDefault("pref_first_enable_permission", true);
            if (!enablePermission){
                LauncherPrefs.putBoolean("pref_first_enable_permission", true);
            }
        }
        // INVISIBLE rather than GONE keeps the card's space in the layout once access is on.
        if (BadgeSettingData.isNotificationListenerServiceEnabled(mContext)){
            findViewById(R.id.unread_card).setVisibility(View.INVISIBLE);
        }else {
            findViewById(R.id.unread_card).setVisibility(View.VISIBLE);
        }

        ActivityLifecycleTracker.onResume(this);
        // With no saved prefs the preview uses position 1 (top right), size 1 (badge_medium) and
        // the given ARGB default as its tint.
        int badgeOpenState = LauncherPrefs.getIntCustomDefault("pref_badge_position", 1);
        int badgeColor = LauncherPrefs.getIntCustomDefault("pref_badge_color", 0xffff0000);
        //大小
        int badgeSizeState = LauncherPrefs.getIntCustomDefault("pref_badge_size", 1);

        ImageView iv_badge1 = (ImageView) findViewById(R.id.badge_tl);
        ImageView iv_badge2 = (ImageView) findViewById(R.id.badge_tr);
        ImageView iv_badge3 = (ImageView) findViewById(R.id.badge_bl);
        ImageView iv_badge4 = (ImageView) findViewById(R.id.badge_br);

        // Only the corner chosen by position is shown, drawn at the chosen size and tinted with
        // the color; a value outside 0 to 3 matches no case and leaves the four previews as they
        // were.
        switch (badgeOpenState){
            case 0://左上
                iv_badge1.setVisibility(View.VISIBLE);
                iv_badge2.setVisibility(View.GONE);
                iv_badge3.setVisibility(View.GONE);
                iv_badge4.setVisibility(View.GONE);

                iv_badge1.setImageResource(mBadgeSizeRes[badgeSizeState]);
                iv_badge1.setColorFilter(badgeColor);
                break;
            case 1://右上
                iv_badge1.setVisibility(View.GONE);
                iv_badge2.setVisibility(View.VISIBLE);
                iv_badge3.setVisibility(View.GONE);
                iv_badge4.setVisibility(View.GONE);

                iv_badge2.setImageResource(mBadgeSizeRes[badgeSizeState]);
                iv_badge2.setColorFilter(badgeColor);
                break;
            case 2://左下
                iv_badge1.setVisibility(View.GONE);
                iv_badge2.setVisibility(View.GONE);
                iv_badge3.setVisibility(View.VISIBLE);
                iv_badge4.setVisibility(View.GONE);

                iv_badge3.setImageResource(mBadgeSizeRes[badgeSizeState]);
                iv_badge3.setColorFilter(badgeColor);
                break;
            case 3://右下
                iv_badge1.setVisibility(View.GONE);
                iv_badge2.setVisibility(View.GONE);
                iv_badge3.setVisibility(View.GONE);
                iv_badge4.setVisibility(View.VISIBLE);

                iv_badge4.setImageResource(mBadgeSizeRes[badgeSizeState]);
                iv_badge4.setColorFilter(badgeColor);
                break;
        }
    }
}
