/*
 * Lets the user choose which installed apps are locked and manage the lock pattern and lock-time
 * settings. onCreate reads the saved selection from SettingData as ";"-separated flattened
 * component names and copies the launcher model's all-apps list. On first use it preselects apps
 * whose package matches a fixed list of substrings, then sorts selected apps first and the rest by
 * name. Row taps toggle entries in mSelectApps, which the adapter, the comparator and onStop all
 * read, and onStop writes the selection back. onResume switches between setup mode (no stored
 * pattern) and configured mode (the "more" menu offers pattern change and lock timing).
 */
package com.gs8.launcher.applock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.gs8.launcher.AppInfo;
import com.gs8.launcher.LauncherAppState;
import com.gs8.launcher.LauncherApplication;
import com.gs8.launcher.LauncherModel;
import com.gs8.launcher.Utilities;
import com.gs8.launcher.dialog.MaterialDialog;
import com.gs8.launcher.locker.ChooseLockPattern;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.util.WordLocaleUtils;
import com.welrovan.s8.galaxys.launcher.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class AppLockActivity extends Activity implements View.OnClickListener {
    /**
     * Back arrow in the header; onClick routes it to onBackPressed so it gets the same
     * unsaved-pattern prompt.
     */
    private ImageView mBack;
    private ListView mListView;
    private RelativeLayout mMore;
    /**
     * Holds the done button; onResume shows it only while no pattern is stored, and onBackPressed
     * uses its visibility as the "still in setup" signal.
     */
    private LinearLayout mButtonLayout;
    private LinearLayout mWithNumLayout;
    private LinearLayout mWithoutNumLayout;
    RelativeLayout mHead;
    ArrayList<AppInfo> mApps;
    /**
     * Only used in onCreate as an intermediate list of the split saved string before each entry is
     * parsed into a ComponentName.
     */
    ArrayList<String> mSelectPkgs = new ArrayList<>();
    /**
     * The live selection, compared by ComponentName equality; it must stay non-null until
     * onDestroy because rows, the sort comparator and onStop all read it.
     */
    ArrayList<ComponentName> mSelectApps = new ArrayList<>();
    Drawable mDefaultDrawable;
    LauncherModel mModel;
    private CheckBox hide_system_wide_checkbox;
    /**
     * Raw saved selection string as read in onCreate; an empty value also decides whether
     * first-use preselection may run.
     */
    private String mOldPkgs;
    /**
     * Stored unlock pattern, refreshed on every onResume; empty means setup mode.
     */
    private String mPwd;
    private Button mDone;
    private TextView mNum;

    private boolean isCharge = false;

    /**
     * Most recently shown popup; each menu listener dismisses it before acting, and opening a new
     * popup replaces the reference.
     */
    CustomPopWindow mCustomPopWindow;

    /**
     * Expects v to be a list row whose tag is the AppInfo set in getView and which contains the
     * mark checkbox; toggles that app's membership in mSelectApps, e.g. an unselected row is added
     * and its box checked.
     */
    public void ItemClick(View v) {
        AppInfo mCurrent = (AppInfo)v.getTag();
        CheckBox checkBox = (CheckBox)v.findViewById(R.id.mark);
        boolean checked = false;
        String pkgName = mCurrent.componentName.getPackageName();
        ComponentName cn = mCurrent.componentName;
        // The new checkbox state comes from the list membership rather than from flipping the box,
        // so view and selection stay consistent.
        if(isChecked(cn)) {
            if(mSelectApps != null && mSelectApps.size() != 0) {
                mSelectApps.remove(cn);
            }
        }else {
            if(mSelectApps != null) {
                mSelectApps.add(cn);
            }
            checked = true;
        }
        checkBox.setChecked(checked);
    }
    /**
     * Returns false once onDestroy has nulled the list, so late adapter calls don't throw.
     */
    final boolean isChecked(ComponentName cn) {
        if(mSelectApps != null) {
            return mSelectApps.contains(cn);
        }
        return false;
    }
    @Override
    public void onBackPressed() {
        // While the setup buttons are visible no pattern exists yet, so leaving would keep apps
        // unprotected; confirm opens the pattern chooser, cancel closes the activity.
        if (mButtonLayout.getVisibility() == View.VISIBLE) {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.setTitle(R.string.app_lock_privacy_at_risk).setMessage(R.string.app_lock_privacy_at_risk_message)
                    .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChooseLockPattern.startChooseLockActivity(AppLockActivity.this, SET_PWD);
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the three header/footer views registered in onCreate.
        switch (v.getId()) {
            case R.id.app_lock_back:
                onBackPressed();
                break;
            case R.id.app_lock_more:
                // The menu view is inflated anew on each click, so no state carries over between
                // openings.
                final View memuView = LayoutInflater.from(this).inflate(R.layout.app_lock_popu_memu, null);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the main menu first so the time popup or pattern chooser
                        // replaces it rather than stacking on it.
                        if(mCustomPopWindow != null) {
                            mCustomPopWindow.dissmiss();
                        }
                        switch (v.getId()) {
                            case R.id.menu1:
                                ChooseLockPattern.startChooseLockActivity(AppLockActivity.this, SET_PWD);
                                break;
                            case R.id.menu2:
                                // Second popup for choosing when locked apps relock; its two icons
                                // act as radio marks.
                                final View memuViewSetTime = LayoutInflater.from(AppLockActivity.this).inflate(R.layout.app_lock_popu_memu_center, null);
                                final ImageView menu1 = memuViewSetTime.findViewById(R.id.iv_memu1);
                                final ImageView menu2 = memuViewSetTime.findViewById(R.id.iv_menu2);
                                //设置正确的锁屏时间
                                String time = SettingData.getAppLockTime();
                                // Highlights the stored choice; if the setting matches neither
                                // key, both icons keep their layout defaults.
                                if (TextUtils.equals(time, "pref_app_lock_time_turns_off")) {
                                    Drawable selectBg = getResources().getDrawable(R.drawable.app_lock_popu_select);
                                    menu1.setImageDrawable(selectBg);
                                    Drawable unSelectBg = getResources().getDrawable(R.drawable.app_lock_popu_unselect);
                                    menu2.setImageDrawable(unSelectBg);
                                } else if (TextUtils.equals(time, "pref_app_lock_time_exit_app")) {
                                    Drawable selectBg = getResources().getDrawable(R.drawable.app_lock_popu_select);
                                    menu2.setImageDrawable(selectBg);
                                    Drawable unSelectBg = getResources().getDrawable(R.drawable.app_lock_popu_unselect);
                                    menu1.setImageDrawable(unSelectBg);
                                }

                                // Each choice updates the marks, saves the setting, confirms with
                                // a toast and closes the popup; cancel only closes it.
                                View.OnClickListener timeOnClickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.menu1:
                                                Drawable selectBg = getResources().getDrawable(R.drawable.app_lock_popu_select);
                                                menu1.setImageDrawable(selectBg);
                                                Drawable unSelectBg = getResources().getDrawable(R.drawable.app_lock_popu_unselect);
                                                menu2.setImageDrawable(unSelectBg);
                                                SettingData.setAppLockTime("pref_app_lock_time_turns_off");
                                                Toast.makeText(AppLockActivity.this, getResources().getString(R.string.app_lock_save_successfully), Toast.LENGTH_SHORT).show();
                                                //隐藏弹窗
                                                if(mCustomPopWindow != null) {
                                                    mCustomPopWindow.dissmiss();
                                                }
                                                // Only the screen-off choice sends an analytics
                                                // event.
                                                ActivityLifecycleTracker.logEvent(AppLockActivity.this, "applock_lockscreentime_screenoff");
                                                break;
                                            case R.id.menu2:
                                                Drawable selectBg2 = getResources().getDrawable(R.drawable.app_lock_popu_select);
                                                menu2.setImageDrawable(selectBg2);
                                                Drawable unSelectBg2 = getResources().getDrawable(R.drawable.app_lock_popu_unselect);
                                                menu1.setImageDrawable(unSelectBg2);
                                                SettingData.setAppLockTime("pref_app_lock_time_exit_app");
                                                Toast.makeText(AppLockActivity.this, getResources().getString(R.string.app_lock_save_successfully), Toast.LENGTH_SHORT).show();
                                                //隐藏弹窗
                                                if (mCustomPopWindow != null) {
                                                    mCustomPopWindow.dissmiss();
                                                }
                                                break;
                                            case R.id.btn_cancel:
                                                //隐藏弹窗
                                                if(mCustomPopWindow != null) {
                                                    mCustomPopWindow.dissmiss();
                                                }
                                            default:
                                                break;
                                        }
                                    }
                                };
                                // The popup is then placed relative to mHead at x = widthPx/2 −
                                // 150dp and y = heightPx/2 − 310dp in pixels, e.g. 1080×1920 at
                                // density 3 gives x = 540 − 450 = 90 and y = 960 − 930 = 30.
                                memuViewSetTime.findViewById(R.id.menu1).setOnClickListener(timeOnClickListener);
                                memuViewSetTime.findViewById(R.id.menu2).setOnClickListener(timeOnClickListener);
                                memuViewSetTime.findViewById(R.id.btn_cancel).setOnClickListener(timeOnClickListener);
                                //创建并显示popWindow
                                mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(AppLockActivity.this)
                                        .setView(memuViewSetTime)
                                        .enableBackgroundDark()
                                        .setBgDarkAlpha() // 控制亮度
                                        .setFocusable()
                                        .setOutsideTouchable()
                                        .enableOutsideTouchableDissmiss()
                                        .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                                            @Override
                                            public void onDismiss() {
                                                Log.e("TAG","onDismiss");
                                            }
                                        })
                                        .create()
                                        .showAsDropDown(mHead, LauncherAppState.getIDP(AppLockActivity.this).getDeviceProfile(AppLockActivity.this).widthPx / 2 - Utilities.pxFromDp(150, getResources().getDisplayMetrics()),
                                                LauncherAppState.getIDP(AppLockActivity.this).getDeviceProfile(AppLockActivity.this).heightPx / 2 - Utilities.pxFromDp(310, getResources().getDisplayMetrics()));
                                break;
                            default:
                                break;
                        }
                    }
                };
                // menu1 reopens the pattern chooser, menu2 opens the lock-time popup; the menu
                // then drops down from mMore with offset (0, 20).
                memuView.findViewById(R.id.menu1).setOnClickListener(onClickListener);
                memuView.findViewById(R.id.menu2).setOnClickListener(onClickListener);
                //创建并显示popWindow
                mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(AppLockActivity.this)
                        .setView(memuView)
                        .enableBackgroundDark()
                        .setBgDarkAlpha() // 控制亮度
                        .create()
                        .showAsDropDown(mMore, 0, 20);
                break;

            case R.id.app_lock_done:
                // Analytics map keyed "type0", "type1" … by index in mSelectApps, each holding the
                // app's trimmed label; apps whose package lookup fails are skipped, so keys can
                // have gaps (three selected with the second uninstalled gives type0 and type2).
                HashMap<String, String> themeMap = new HashMap<String, String>();
                PackageManager pm = this.getPackageManager();
                for (int i = 0; i < mSelectApps.size(); i++) {
                    try {
                        ComponentName cn = mSelectApps.get(i);
                        if (cn != null) {
                            String temp = pm.getApplicationLabel(pm.getApplicationInfo(cn.getPackageName(), 0)).toString().trim();
                            themeMap.put("type" + String.valueOf(i), String.valueOf(temp));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                ActivityLifecycleTracker.logEventWithParams(this, "applock_protect_clicked_para", themeMap);
                // The selection is not saved here; that happens in onStop when this activity
                // leaves the screen.
                ChooseLockPattern.startChooseLockActivity(AppLockActivity.this, SET_PWD);
                break;
        }
    }

    /**
     * Binds rows straight to mApps and mSelectApps, so changes to either show up after the list
     * redraws.
     */
    final class SelectorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports zero rows once onDestroy has nulled mApps.
            return mApps != null ? mApps.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mApps != null ? mApps.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every field below is reset on each bind.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.app_lock_list_item, null, false);
            }
            if(mApps == null) return convertView;
            AppInfo info = mApps.get(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            CheckBox mark = (CheckBox) convertView.findViewById(R.id.mark);
            TextView label = (TextView) convertView.findViewById(R.id.appName);
            label.setText(info.title);
            // Falls back to the launcher's default activity icon when the cached bitmap is missing
            // or already recycled.
            if (info.iconBitmap != null && !info.iconBitmap.isRecycled()) {
                icon.setImageBitmap(info.iconBitmap);
            } else {
                icon.setImageDrawable(mDefaultDrawable);
            }
            // The box state is re-derived from the selection because a recycled row may still show
            // another app's state.
            mark.setChecked(isChecked(info.componentName));
            // ItemClick reads this tag to learn which app the row stands for.
            convertView.setTag(info);
            return convertView;
        }
    }

    /**
     * Request code passed to every ChooseLockPattern launch from this screen.
     */
    static final int SET_PWD = 1103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_lock_activity);
        ActivityLifecycleTracker.logEvent(this, "applock_click");
        // On API 21 and above, turns off the translucent status bar and paints it a fixed colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#0755B4"));
        }

        LauncherAppState app = LauncherAppState.getInstance(AppLockActivity.this);
        mModel = app.getModel();
        // Fallback icon used by the adapter for apps without a usable bitmap.
        mDefaultDrawable = app.getIconCache().getFullResDefaultActivityIcon();

        LauncherApplication.getContext();
        mOldPkgs = SettingData.getSelectedApps();


        mListView = (ListView) this.findViewById(R.id.appList);
        mButtonLayout = (LinearLayout) this.findViewById(R.id.button_layout);

        mBack = (ImageView) findViewById(R.id.app_lock_back);
        mMore = (RelativeLayout) findViewById(R.id.app_lock_more);
        mDone = (Button) findViewById(R.id.app_lock_done);
        mHead = (RelativeLayout) findViewById(R.id.app_lock_head);
        mNum = (TextView) findViewById(R.id.app_lock_num);

        mWithNumLayout = (LinearLayout) findViewById(R.id.text_tip_with_num_layout);
        mWithoutNumLayout = (LinearLayout) findViewById(R.id.text_tip_without_num_layout);

        mBack.setOnClickListener(this);
        mMore.setOnClickListener(this);
        mDone.setOnClickListener(this);

        // Rebuilds the selection from the stored string on each create.
        mSelectPkgs.clear();
        mSelectApps.clear();
        // Splitting drops the trailing empty token that onStop's final ";" leaves, e.g.
        // "a/.A;b/.B;" yields two entries; entries that don't parse as a ComponentName are
        // skipped.
        if (mOldPkgs != null && mOldPkgs != "") {
            String[] oldPkgs = mOldPkgs.split(";");
            mSelectPkgs.addAll(Arrays.asList(oldPkgs));
            int len = mSelectPkgs.size();
            for (int i = 0; i < len; i++) {
                ComponentName cn = ComponentName.unflattenFromString(mSelectPkgs.get(i));
                if (cn != null) {
                    mSelectApps.add(cn);
                }
            }
        }

        // A copy, so sorting below doesn't reorder the model's own list.
        mApps = new ArrayList<>(mModel.mBgAllAppsList.data);

        if (mApps == null || mApps.size() <= 0) {
            mNum.setText(String.valueOf(0));
        } else {
            // size counts every installed app matching the substrings, selected or not, and is
            // shown in mNum; preselection happens only when the first-use flag is set and no
            // selection was ever saved.
            int size = 0;
            for (int i = 0; i < mApps.size(); i++) {
                // 首次使用时，默认选中这些类型的应用
                String pkgName = mApps.get(i).componentName.getPackageName();
                if (pkgName.contains("sms")
                        || pkgName.contains("photo")
                        || pkgName.contains("camera")
                        || pkgName.contains("gallery")
                        || pkgName.contains("messages")
                        || pkgName.contains("email")
                        || pkgName.contains("com.facebook.katana")
                        || pkgName.contains("com.instagram.android")
                        || pkgName.contains("com.whatsapp")
                        || pkgName.contains("com.facebook.orca")
                        || pkgName.contains("com.snapchat.android")
                        || pkgName.contains("com.tencent.mm")
                        || pkgName.contains("com.tencent.moblieqq")
                        || pkgName.contains("com.sina.weibo")
                        ) {
                    size++;
                    if (SettingData.getIsFirstUseAppLock()
                            && TextUtils.isEmpty(mOldPkgs)) {
                        // Avoids duplicates when a matching app is already in the restored
                        // selection.
                        if (!mSelectApps.contains(mApps.get(i).componentName)) {
                            mSelectApps.add(mApps.get(i).componentName);
                        }
                    }
                }
            }
            // Called after the scan, whether or not anything matched, and only when the app list
            // is non-empty.
            SettingData.setIsFirstUseAppLock();
            mNum.setText(String.valueOf(size));
        }

        // 已选中的应用排在前面，其余按名称排序
        Collections.sort(mApps, new Comparator() {
            // Membership is read from mSelectApps after preselection, so newly preselected apps
            // also sort to the top.
            @Override
            public int compare(Object o1, Object o2) {
                AppInfo a = (AppInfo) o1;
                AppInfo b = (AppInfo) o2;
                if (a == null || null == b) {
                    return 0;
                }
                Collator collator = Collator.getInstance();
                boolean isChecked1 = false;
                boolean isChecked2 = false;
                if (mSelectApps != null && !mSelectApps.isEmpty()) {
                    isChecked1 = mSelectApps.indexOf(a.componentName) >= 0;
                    isChecked2 = mSelectApps.indexOf(b.componentName) >= 0;
                }
                // 两个都已经选中或者没有选中
                if ((isChecked1 && isChecked2) || (!isChecked1 && !isChecked2)) {
                    // Null or blank titles become an empty key, which the collator places before
                    // non-empty titles.
                    CharSequence aa = a.title != null ? a.title.toString().trim() : "";
                    if (aa.length() == 0) {
                        aa = "";
                    } else if (!aa.toString().substring(0, 1).matches("[a-zA-Z]+")) {
                        aa = WordLocaleUtils.getIntance().getFirstLetter((String) aa);
                    }
                    CharSequence bb = b.title != null ? b.title.toString().trim() : "";
                    if (bb.length() == 0) {
                        bb = "";
                    } else if (!bb.toString().substring(0, 1).matches("[a-zA-Z]+")) {
                        bb = WordLocaleUtils.getIntance().getFirstLetter((String) bb);
                    }
                    int rv = collator.compare(aa, bb);
                    // Equal keys fall back to component order, so apps with the same title keep a
                    // stable relative order.
                    if (rv == 0) {
                        rv = a.componentName.compareTo(b.componentName);
                    }
                    return rv;
                }
                // A 选中，B不选中
                if(isChecked1 && !isChecked2) {
                    return -1;
                }
                // A 不选中，B选中
                return 1;
            }
        });
        // The list is filled only after sorting, so the first draw already shows selected apps on
        // top.
        mListView.setAdapter(new SelectorAdapter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mOldPkgs = null;
        mApps.clear();
        mApps = null;
        mSelectApps.clear();
        mSelectApps = null;
        mDefaultDrawable = null;
        hide_system_wide_checkbox = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Re-reads the pattern each time so returning from the chooser switches the screen out of
        // setup mode.
        super.onResume();
        mPwd = SettingData.getAppLockUnlockPattern();
        if (TextUtils.isEmpty(mPwd)) {
            // Setup mode: hides the menu, shows the done button and the tip that includes the
            // count.
            mMore.setVisibility(View.INVISIBLE);
            if (mButtonLayout != null) {
                mButtonLayout.setVisibility(View.VISIBLE);
            }

            mWithNumLayout.setVisibility(View.VISIBLE);
            mWithoutNumLayout.setVisibility(View.INVISIBLE);

        } else {
            // Configured mode: shows the menu and the tip without a count, and removes the button
            // bar from the layout.
            mMore.setVisibility(View.VISIBLE);
            mButtonLayout.setVisibility(View.GONE);

            mWithNumLayout.setVisibility(View.INVISIBLE);
            mWithoutNumLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        ArrayList<ComponentName> apps = mSelectApps;
        StringBuffer sb = new StringBuffer();
        if (apps != null) {
            for (ComponentName s : apps) {
                if (s != null) {
                    sb.append(s.flattenToString());
                    sb.append(";");
                }
            }
        }
        String lockPkgs = sb.toString();
        LauncherApplication.getContext();
        // Saved on every stop, including when the pattern chooser opens on top, so toggles are
        // kept even without pressing done.
        SettingData.setSelectedApps(lockPkgs);
        super.onStop();
    }
}
