/*
 * Runs the first-run setup wizard. onCreate builds the ordered page tags (five pages when either
 * flavor flag in Utilities is set, six otherwise) and shows the welcome page. The left and right
 * buttons move currentStep down or up. Each click goes through changeStepAndBtnText, which ends
 * the wizard when the step drops below zero (skip) or passes the last page (apply), then relabels
 * the buttons and updates the progress view; switchFragment then swaps in a cached or new page. On
 * apply, each page's isChange flag decides theme, dock and widget preferences, the search and
 * weather widgets are rewritten as rows in the favorites provider, and the process is killed,
 * either directly or through the default-launcher dialog.
 */
package com.gs8.launcher.welcomeguide;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.gs8.launcher.LauncherAppState;
import com.gs8.launcher.LauncherProvider;
import com.gs8.launcher.LauncherSettings;
import com.gs8.launcher.Utilities;
import com.gs8.launcher.customview.ProgressRectView;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.SettingsActivity;
import com.gs8.launcher.setting.SettingsProvider;
import com.gs8.launcher.setting.data.SettingData;
import com.welrovan.s8.galaxys.launcher.R;
import com.welrovan.sidebar.utils.ColorUtils;
import com.welrovan.theme.IconThemeLoader;

import java.util.ArrayList;

public class QuickSettingActivity extends AppCompatActivity implements View.OnClickListener {
    private Button leftBtn;
    private Button rightBtn;
    private Resources res;
    private FragmentManager fragmentManager;
    /**
     * The initial 6 is overwritten in onCreate by the number of page tags.
     */
    private int mTotalPage = 6;
    /**
     * Index into mFragmentTag; onClick clamps it back into 0..size-1 after each click, so it is
     * out of range only while changeStepAndBtnText runs.
     */
    private int currentStep;
    private ProgressRectView mProgressRectView;
    /**
     * Maps step index to fragment tag; the apply loop switches on these same strings, so a renamed
     * tag would silently skip its apply rule.
     */
    private SparseArray<String> mFragmentTag = new SparseArray<String>();

    /**
     * Back does nothing, so the wizard can only be left through the skip or apply paths of the two
     * buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle getTest) {
        super.onCreate(getTest);
        setContentView(R.layout.quick_setting_act);

        SettingData.setIsFirstRunWelcome();

        if (Utilities.IS_GN8_LAUNCHER || Utilities.IS_GS8_LAUNCHER) {
            mFragmentTag.put(0, "welcome_fragment");
            mFragmentTag.put(1, "theme_fragment");
            mFragmentTag.put(2, "drawer_style_fragment");
            mFragmentTag.put(3, "icon_size_fragment");
            mFragmentTag.put(4, "apply_fragment");
        } else {
            mFragmentTag.put(0, "welcome_fragment");
            mFragmentTag.put(1, "theme_fragment");
            mFragmentTag.put(2, "desktop_fragment");
            mFragmentTag.put(3, "drawer_style_fragment");
            mFragmentTag.put(4, "icon_size_fragment");
            mFragmentTag.put(5, "apply_fragment");
        }
        // Gives 5 on the two named flavors and 6 otherwise.
        mTotalPage = mFragmentTag.size();


        Window window = getWindow();
        ColorUtils.setStatusBarColor(QuickSettingActivity.this, Color.parseColor("#33000000"));
        // On API 21 and above, the translucent bar flags are cleared and the content is laid out
        // behind the status and navigation bars, and the window draws its own bar backgrounds,
        // with a translucent black navigation bar.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.parseColor("#4c000000"));
        }

        // Init components
        leftBtn = (Button) findViewById(R.id.left_btn);
        rightBtn = (Button) findViewById(R.id.right_btn);

        mProgressRectView = (ProgressRectView) findViewById(R.id.progress_rect);
        // The progress view is given one less than the page count; for example, 6 pages give a
        // count of 5.
        mProgressRectView.setCount(mTotalPage - 1);

        currentStep = 0;
        fragmentManager = getSupportFragmentManager();
        res = getResources();
        leftBtn.setText(res.getString(R.string.skip));
        rightBtn.setText(res.getString(R.string.next));
        // Index i holds the fragment for page i. Pages are reached one step at a time, so
        // switchFragment only ever appends at index size(), which keeps each index equal to its
        // page position.
        fragmentSet = new ArrayList<Fragment>();
        // monitor click event
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        QuickSettingWelcomeFragement quickSettingWelcomeFragment = new QuickSettingWelcomeFragement();
        // The welcome page is a different fragment class from the later pages; the apply loop
        // starts at index 1, which skips it.
        transaction.replace(R.id.quick_setting_content, quickSettingWelcomeFragment, "welcome_fragment");
        transaction.commit();
        fragmentSet.add(quickSettingWelcomeFragment);

    }

    private ArrayList<Fragment> fragmentSet;

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Between onResume and onStop, SettingData reports the wizard as showing.
        SettingData.setQuickSettingIsShowing(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SettingData.setQuickSettingIsShowing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the "quick_setting_destroy" broadcast whenever the activity is destroyed,
        // including after a skip calls finish().
        Intent intent = new Intent();
        intent.setAction("quick_setting_destroy");
        sendBroadcast(intent);
    }

    /**
     * button click event , which has two function：previous and next
     * intent of fragment or finish setting
     */
    @Override
    public void onClick(View v) {
        // changeStepAndBtnText must see the unclamped step, because -1 or size() is how it detects
        // skip and apply. For example, at step 0 a left click makes the step -1, the wizard
        // finishes, no fragment is switched, and the step is clamped back to 0.
        switch (v.getId()) {
            case R.id.left_btn:
                currentStep--;
                changeStepAndBtnText();
                if (currentStep >= 0) switchFragment(currentStep);
                currentStep = Math.max(currentStep, 0);
                break;

            case R.id.right_btn:
                currentStep++;
                changeStepAndBtnText();
                // With 5 pages, a right click on step 4 makes the step 5, which triggers apply,
                // switches nothing, and clamps the step back to 4.
                if (currentStep < mFragmentTag.size()) switchFragment(currentStep);
                currentStep = Math.min(currentStep, mFragmentTag.size() - 1);
                break;

            default:
                break;
        }
    }

    private void changeStepAndBtnText() {
        // Skip path: it returns RESULT_OK to the caller and, only during the first-run guide,
        // writes dock, search-bar and widget defaults before finishing.
        if (currentStep < 0) {
            setResult(RESULT_OK);
            if (Utilities.hasNavBar(getResources())) {
                LauncherPrefs.putBoolean("ui_dock_navigation_bar_bg_enable", true);
            }
            if (SettingData.getIsFirstRunGuide()) {
                // When the hotseat search preference is off, only search-bar and dock prefs are
                // written. When it is on, the existing search and weather widgets are removed and
                // a weather widget is placed on row 0.
                if (!SettingsProvider.getBoolean(this, "pref_hotseat_search", R.bool.show_hotseat_search)) {
                    LauncherPrefs.putInt("ui_desktop_search_bar_background", 1);
                    LauncherPrefs.putInt("ui_desktop_search_bar_logo", 0);
                    LauncherPrefs.putBoolean("ui_dock_background_enable", false);
                } else {
                    LauncherPrefs.putBoolean("ui_dock_background_enable", false);
                    if (Utilities.hasNavBar(getResources())) {
                        LauncherPrefs.putBoolean("ui_dock_navigation_bar_bg_enable", true);
                    }
                    removeSearchWidget();
                    removeWeatherWidget();
                    addWeatherWidget(0);
                }
            }
            finish();
        } else if (currentStep >= mFragmentTag.size()) {
            // Apply is reached only after every page has been visited, so fragmentSet then has one
            // entry per tag, and index i pairs each fragment with its own tag.
            for (int i = 1; i < fragmentSet.size(); i++) {
                boolean isChange = ((QuickSettingFragment) fragmentSet.get(i)).isChange();
                String tag = mFragmentTag.get(i);
                switch (tag) {
                    case "theme_fragment":
                        if (isChange) {
                            // Which theme package name is saved depends only on the launcher
                            // flavor flags, not on any value taken from the page.
                            IconThemeLoader.saveThemePackageName(Utilities.IS_GS8_LAUNCHER || Utilities.IS_GN8_LAUNCHER
                                    ? "com.oro.launcher.o.s8_no_unity"
                                    : "com.oro.launcher.o.round");
                        }
                        break;

                    // This tag exists only in the six-page layout. The dock background is turned
                    // off in both cases; the navigation bar background is turned on only when the
                    // page was left unchanged and the device has a navigation bar.
                    case "desktop_fragment":
                        if (!isChange) {
                            LauncherPrefs.putBoolean("ui_dock_background_enable", false);
                            if (Utilities.hasNavBar(getResources())) {
                                LauncherPrefs.putBoolean("ui_dock_navigation_bar_bg_enable", true);
                            }
                        } else {
                            LauncherPrefs.putBoolean("ui_dock_background_enable", false);
                        }
                        break;

                    case "apply_fragment":
                        // Old widget rows are removed before new ones are inserted, so no widget
                        // is left twice. With hotseat search off, weather goes to row 1 and search
                        // to row 0; with it on, only weather is added, at row 0.
                        if (!SettingsProvider.getBoolean(this, "pref_hotseat_search", R.bool.show_hotseat_search)) {
                            removeWeatherWidget();
                            removeSearchWidget();
                            addWeatherWidget(1);
                            addSearchWidget(QuickSettingActivity.this);
                        } else {
                            removeSearchWidget();
                            removeWeatherWidget();
                            addWeatherWidget(0);
                        }

                        //判断是否直接定制为桌面
                        if (!isChange && !SettingsActivity.isDefaultKKLauncher(QuickSettingActivity.this)) {
                            showNoticeDefaultLauncherOnDialog(QuickSettingActivity.this);
                        } else {
                            ActivityLifecycleTracker.onKillProcess(getApplicationContext());
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                        break;
                }
            }
        }

        // Labels are computed from the unclamped step; for example, step 5 of 5 pages falls into
        // the last-page branch and shows previous and apply.
        if (currentStep == 0) {
            leftBtn.setText(res.getString(R.string.skip));
            rightBtn.setText(res.getString(R.string.next));
        } else if (currentStep >= mFragmentTag.size() - 1) {
            leftBtn.setText(res.getString(R.string.previous));
            rightBtn.setText(res.getString(R.string.apply));
        } else {
            leftBtn.setText(res.getString(R.string.previous));
            rightBtn.setText(res.getString(R.string.next));
        }
        mProgressRectView.setCurStep(currentStep);
        mProgressRectView.invalidate();
    }

    private void removeWeatherWidget() {
        // -1 means no weather widget id was recorded, so there is nothing to delete. A matching
        // favorites row is deleted by its _id, and the stored id is left unchanged.
        long appWidgetId = SettingData.getPrefWeatherWidgetId();
        if (appWidgetId == -1) {
            return;
        }
        ContentResolver cr = getContentResolver();
        String id = String.valueOf(appWidgetId);
        cr.delete(LauncherSettings.Favorites.CONTENT_URI, "_id = ?", new String[] {id});
    }

    private void removeSearchWidget() {
        // Same as removeWeatherWidget, but it uses the recorded search widget id.
        long appWidgetId = SettingData.getPrefSearchWidgetId();
        if (appWidgetId == -1) {
            return;
        }
        ContentResolver cr = getContentResolver();
        String id = String.valueOf(appWidgetId);
        cr.delete(LauncherSettings.Favorites.CONTENT_URI, "_id = ?", new String[] {id});
    }

    /**
     * Inserts a favorites row for the search widget at cell (0,0), 4 cells wide and 1 high, with
     * container -100 and itemType 5. When a provider is available, a new item id is taken and
     * recorded so that removeSearchWidget can later find this row; without a provider, the row is
     * inserted with no _id and nothing is recorded.
     */
    private static void addSearchWidget(Context context) {
        ContentResolver cr = context.getContentResolver();
        ComponentName cn = new ComponentName("com.welrovan.s8.galaxys.launcher",
                "com.gs8.launcher.widget.custom.SearchWidget");

        ContentValues cv = new ContentValues();
        cv.put("cellX", 0);
        cv.put("cellY", 0);
        cv.put("spanX", 4);
        cv.put("spanY", 1);
        cv.put("container", -100);
        cv.put("itemType", 5);
        cv.put("appWidgetId", -100);
        cv.put("appWidgetProvider", cn.flattenToString());

        LauncherProvider launcherProvider = LauncherAppState.getInstance(context).getLauncherProvider();
        if (launcherProvider != null) {
            long id = launcherProvider.generateNewItemId();
            cv.put("_id", id);
            SettingData.setPrefSearchWidgetId(id);
        }
        cr.insert(LauncherSettings.Favorites.CONTENT_URI, cv);
    }

    /**
     * Same row layout as the search widget, but for the weather widget on row y (0 or 1 at the
     * call sites), with its id recorded through setPrefWeatherWidgetId.
     */
    private void addWeatherWidget(int y) {
        ContentResolver cr = getContentResolver();
        ComponentName cn = new ComponentName("com.welrovan.s8.galaxys.launcher",
                "com.gs8.launcher.widget.custom.WeatherWidget");

        ContentValues cv = new ContentValues();
        cv.put("cellX", 0);
        cv.put("cellY", y);
        cv.put("spanX", 4);
        cv.put("spanY", 1);
        cv.put("container", -100);
        cv.put("itemType", 5);
        cv.put("appWidgetId", -100);
        cv.put("appWidgetProvider", cn.flattenToString());

        LauncherProvider launcherProvider = LauncherAppState.getInstance(QuickSettingActivity.this).getLauncherProvider();
        if (launcherProvider != null) {
            long id = launcherProvider.generateNewItemId();
            cv.put("_id", id);
            SettingData.setPrefWeatherWidgetId(id);
        }
        cr.insert(LauncherSettings.Favorites.CONTENT_URI, cv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 2101 ends the process after notifying the lifecycle tracker.
        if (requestCode == 2101) {
            ActivityLifecycleTracker.onKillProcess(getApplicationContext());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Cleared when the positive button's makeDefaultLauncherPre call succeeds, so that the dismiss
     * listener does not repeat the call. It is reset to true after every dismissal.
     */
    boolean isUpdataDefaultLauncherSummarry = true;

    /**
     * Builds the default-launcher dialog. The message is chosen by an exact, case-sensitive match
     * on Build.BRAND, with a generic message for any other brand. The positive button either shows
     * brand-specific instructions that kill the process when dismissed, or calls
     * makeDefaultLauncherPre, falling back to instructions for one brand if that call throws.
     */
    private void showNoticeDefaultLauncherOnDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.pref_set_default_launcher_title);
        final String brand = android.os.Build.BRAND;
        if (brand.equals("Xiaomi")) {
            builder.setMessage(R.string.pref_set_default_launcher_dialog_on_xiaomi_msg);
        } else if (brand.equals("Meizu")) {
            builder.setMessage(R.string.pref_set_default_launcher_dialog_on_meizu_msg);
        } else if (brand.equals("HONOR")) {
            builder.setMessage(R.string.pref_set_default_launcher_dialog_on_honor_msg);
        } else {
            builder.setMessage(R.string.pref_set_default_launcher_dialog_on_msg);
        }

        // Clicking this button also dismisses the outer dialog, so the dismiss listener below runs
        // after it and reads the flag this handler may have cleared.
        builder.setPositiveButton(R.string.pref_set_default_launcher_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {

                // This brand check, unlike the message selection above, ignores case.
                if (android.os.Build.BRAND.equalsIgnoreCase("oppo")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.oppo_set_default_launcher_title);
                    builder.setMessage(R.string.oppo_set_default_launcher_content);
                    builder.setPositiveButton(R.string.oppo_set_default_launcher_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }).show();
                } else {
                    try {
                        SettingsActivity.makeDefaultLauncherPre(QuickSettingActivity.this);
                        isUpdataDefaultLauncherSummarry = false;
                    } catch (Exception e) {
                        if (android.os.Build.BRAND.equalsIgnoreCase("vivo")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(R.string.vivo_set_default_launcher_title);
                            builder.setMessage(R.string.vivo_set_default_launcher_content);
                            builder.setPositiveButton(R.string.vivo_set_default_launcher_button,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }).show();
                        }
                    }
                }
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reached when the dialog is closed without a successful positive-button call: it
                // tries once more to make this the default launcher and then kills the process.
                if (isUpdataDefaultLauncherSummarry) {
                    SettingsActivity.makeDefaultLauncherPre(QuickSettingActivity.this);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                isUpdataDefaultLauncherSummarry = true;
            }
        }).show();
    }

    /**
     * Reuses the cached fragment for a page that was already visited; otherwise it creates a page
     * fragment carrying its index as an argument. For example, the first right click from the
     * welcome page gives position 1 with fragmentSet.size() equal to 1, so a new fragment with
     * argument 1 is appended at index 1.
     */
    private void switchFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentSet.size() > position) {
            transaction.replace(R.id.quick_setting_content, fragmentSet.get(position), mFragmentTag.get(position));
        } else {
            QuickSettingFragment fragment = new QuickSettingFragment();
            transaction.replace(R.id.quick_setting_content, fragment, mFragmentTag.get(position));
            Bundle args = new Bundle();
            args.putInt("quick_setting_current_page_key", position);
            fragment.setArguments(args);
            fragmentSet.add(fragment);
        }
        transaction.commit();
    }
}
