package com.gs8.launcher.allapps.horizontal;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galtanix.model.MobiOfferService;
import com.galtanix.model.OfferInfo;
import com.gs8.ad.ClearAdDialogActivity;
import com.gs8.launcher.AppInfo;
import com.gs8.launcher.CellLayout;
import com.gs8.launcher.Launcher;
import com.gs8.launcher.LauncherAppState;
import com.gs8.launcher.ShortcutAndWidgetContainer;
import com.gs8.launcher.SuggestAppInfo;
import com.gs8.launcher.Utilities;
import com.gs8.launcher.allapps.AppInfoComparator;
import com.gs8.launcher.recent.DrawerSortByFavoriteManager;
import com.gs8.launcher.setting.SettingsProvider;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.util.AppUtil;
import com.gs8.launcher.util.WordLocaleUtils;
import com.gs8.launcher.view.RulerView;
import com.gs8.launcher.view.RulerViewTextToast;
import com.lib.ch.ChargingVersionService;
import com.preferencelib.preferences.PreferenceChangeMessage;
import com.welrovan.s8.galaxys.launcher.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The apps drawer's pane: the paged apps, their page dots and the letter ruler beside them.
 * It keeps the suggest row of the first page: the apps installed since the launcher started,
 * one of the app's own offers (not for prime users), then the recently opened ones (when the
 * recent section is on).
 */
public class AppsCustomizeLayout extends FrameLayout implements RulerView.OnRulerChangeListener {
    // The "letter" of the ruler that stands for the recent section.
    private static final String RECENT_SECTION = "1";
    private static final int TRANSITION_DURATION = 200;

    private RulerView mRulerView;
    private AppsCustomizePagedView mAppsCustomizePane;
    private RulerViewTextToast mRulerToast;
    private Launcher mLauncher;
    private boolean mInTransition;
    private boolean mSettingsChanged;
    private final ArrayList<SuggestAppInfo> mNewInstalls = new ArrayList<>();

    public AppsCustomizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRulerView = findViewById(R.id.apps_customize_ruler);
        mAppsCustomizePane = findViewById(R.id.apps_customize_pane_content);
        mRulerView.setOnRulerChangeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    // LauncherPrefs posts each value it writes: a drawer setting or the hidden apps changed, taken on at the next show.
    @Subscribe
    public void onPreferenceChange(PreferenceChangeMessage message) {
        if (message.key.startsWith("ui_drawer_") || message.key.startsWith("pref_drawer_")
                || message.key.startsWith("pref_hide_apps")) {
            mSettingsChanged = true;
        }
    }

    // A hidden app (security page) stays out of the drawer, unless the hidden apps are being shown.
    static boolean isHidden(AppInfo app) {
        return !SettingData.getDrawerHideAppsIsShowing() && (";" + SettingData.getHideAppsPkg() + ";")
                .contains(";" + app.componentName.getPackageName() + ";");
    }

    public RulerView getRulerView() {
        return mRulerView;
    }

    public boolean isTransitioning() {
        return mInTransition;
    }

    // Hands the drawer its launcher and the installed apps.
    public void setup(Launcher launcher, ArrayList<AppInfo> apps) {
        mLauncher = launcher;
        mRulerToast = new RulerViewTextToast(launcher, launcher.getDragLayer());
        mAppsCustomizePane.setup(launcher, launcher.getDragController());
        mAppsCustomizePane.setOnIconLongClickListener(launcher);
        launcher.getDragController().addDragListener(mAppsCustomizePane);
        mAppsCustomizePane.setParentView(this);
        mAppsCustomizePane.setApps(apps);
        setBackgroundColor(SettingData.getDrawerBgColor());
        updateRuler();
    }

    // Shows the drawer; animated, it fades in and fills the pages other than the first at the end.
    public void show(boolean animated) {
        if (mSettingsChanged) {
            mSettingsChanged = false;
            setBackgroundColor(SettingData.getDrawerBgColor());
            mAppsCustomizePane.reloadApps();
            // the ruler's letters and the page dots take the drawer's colours too
            mRulerView.updateColors();
            mAppsCustomizePane.setParentView(this);
            updateRuler();
        }
        setVisibility(VISIBLE);
        updateSuggestApps();
        if (!animated) {
            return;
        }
        mInTransition = true;
        setAlpha(0f);
        animate().alpha(1f).setDuration(TRANSITION_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                mInTransition = false;
                mAppsCustomizePane.loadAssociatedPages(mAppsCustomizePane.getCurrentPage(), false);
            }
        });
    }

    public void addApps(ArrayList<AppInfo> apps) {
        mAppsCustomizePane.addApps(apps);
        for (AppInfo app : apps) {
            SuggestAppInfo info = new SuggestAppInfo();
            info.infoType = 101;
            copy(app, info);
            mNewInstalls.add(0, info);
        }
        updateSuggestApps();
        updateRuler();
    }

    public void removeApps(ArrayList<AppInfo> apps) {
        for (AppInfo app : apps) {
            removeByComponent(mNewInstalls, app.componentName);
            DrawerSortByFavoriteManager.getInstance(getContext()).deleteItemFromDB(app.componentName.getPackageName());
        }
        mAppsCustomizePane.removeApps(apps);
        updateSuggestApps();
        updateRuler();
    }

    public void updateApps(ArrayList<AppInfo> apps) {
        mAppsCustomizePane.updateApps(apps);
        updateRuler();
    }

    // An app was opened: it is no longer new, and it moves to the front of the recent ones.
    public void onAppLaunched(ComponentName component) {
        removeByComponent(mNewInstalls, component);
        updateSuggestApps();
    }

    private static void removeByComponent(List<? extends AppInfo> list, ComponentName component) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (component.equals(list.get(i).componentName)) {
                list.remove(i);
            }
        }
    }

    private static void copy(AppInfo from, AppInfo to) {
        to.componentName = from.componentName;
        to.intent = from.intent;
        to.iconBitmap = from.iconBitmap;
        to.title = from.title;
    }

    // One row: the new installs first, then the recent apps not among them.
    void updateSuggestApps() {
        if (mLauncher == null) return;
        int columns = SettingsProvider.getDrawerGridColumn(getContext());
        ArrayList<AppInfo> suggest = new ArrayList<>();
        for (SuggestAppInfo info : mNewInstalls) {
            if (suggest.size() < columns && !isHidden(info)) suggest.add(info);
        }
        if (suggest.size() < columns && !AppUtil.isPrimeUser(getContext())
                && ChargingVersionService.isOtherAllowKKAd(getContext())) {
            addOffer(suggest);
        }
        if (SettingsProvider.getBooleanCustomDefault("pref_enable_recent_apps_section", true)) {
            List<String> recents = DrawerSortByFavoriteManager.getInstance(getContext()).getRecentsFavoriteList();
            for (String flattened : recents) {
                ComponentName component = ComponentName.unflattenFromString(flattened);
                if (suggest.size() >= columns || component == null) break;
                AppInfo app = findApp(installedApps(), component);
                if (app != null && findApp(suggest, component) == null && !isHidden(app)) {
                    SuggestAppInfo info = new SuggestAppInfo();
                    copy(app, info);
                    suggest.add(info);
                }
            }
        }
        mAppsCustomizePane.onUpdateSuggest(suggest);
    }

    // The first offer of an app not installed whose icon was fetched, with the ad badge (104).
    private void addOffer(ArrayList<AppInfo> suggest) {
        ArrayList<OfferInfo> offers;
        try {
            offers = MobiOfferService.getOffers(getContext());
        } catch (JSONException e) {
            return;
        }
        ClearAdDialogActivity.removeInstalledOffers(offers);
        for (OfferInfo offer : offers) {
            Bitmap icon = MobiOfferService.getOfferBitmap(getContext(), offer.iconUrl);
            if (icon != null) {
                SuggestAppInfo info = new SuggestAppInfo();
                info.infoType = 104;
                info.campId = offer.campId;
                info.mPkgName = offer.packageName;
                info.mOfferSource = offer.source;
                info.title = offer.title;
                info.iconBitmap = icon;
                suggest.add(info);
                return;
            }
        }
    }

    private List<AppInfo> installedApps() {
        return LauncherAppState.getInstance(getContext()).getModel().mBgAllAppsList.data;
    }

    private static AppInfo findApp(List<AppInfo> apps, ComponentName component) {
        for (AppInfo app : apps) {
            if (component.equals(app.componentName)) return app;
        }
        return null;
    }

    // The ruler lists the index letters of the apps, in the drawer's order.
    private void updateRuler() {
        ArrayList<AppInfo> sorted = new ArrayList<>(installedApps());
        Collections.sort(sorted, new AppInfoComparator(getContext()).getAppNameComparator());
        StringBuilder letters = new StringBuilder();
        for (AppInfo app : sorted) {
            String letter = WordLocaleUtils.getIntance().getFirstLetter(app.title == null ? null : app.title.toString());
            if (!letter.isEmpty() && letters.indexOf(letter) < 0 && !isHidden(app)) {
                letters.append(letter);
            }
        }
        mRulerView.changeValue(letters.toString());
    }

    // A letter touched on the ruler: the drawer goes to the page of its first app.
    @Override
    public void onRulerChange(String letter) {
        if (TextUtils.isEmpty(letter) || "cancel_ruler".equals(letter)) {
            return;
        }
        int position = RECENT_SECTION.equals(letter) ? 0 : findPositionOfLetter(letter);
        if (position < 0) {
            return;
        }
        mAppsCustomizePane.jumpToPositionForLetterInApps(position);
        int[] point = mRulerView.getPosition();
        Utilities.getDescendantCoordRelativeToAncestor(mRulerView, mLauncher.getDragLayer(), point, false);
        mRulerToast.show(point, letter);
    }

    // The place of the first app of the letter, counted in cells over the pages (an app's cellY
    // counts the rows of the pages before its own).
    private int findPositionOfLetter(String letter) {
        mAppsCustomizePane.loadAssociatedPages(mAppsCustomizePane.getCurrentPage(), false);
        int position = -1;
        for (int page = 0; page < mAppsCustomizePane.getChildCount(); page++) {
            CellLayout layout = (CellLayout) mAppsCustomizePane.getPageAt(page);
            ShortcutAndWidgetContainer icons = layout.getShortcutsAndWidgets();
            for (int i = 0; i < icons.getChildCount(); i++) {
                View icon = icons.getChildAt(i);
                if (icon.getTag() instanceof AppInfo && !(icon.getTag() instanceof SuggestAppInfo)) {
                    AppInfo info = (AppInfo) icon.getTag();
                    int cell = info.cellY * layout.getCountX() + info.cellX;
                    if (info.intent != null && info.title != null && (position < 0 || cell < position)
                            && letter.equals(WordLocaleUtils.getIntance().getFirstLetter(info.title.toString()))) {
                        position = cell;
                    }
                }
            }
        }
        return position;
    }
}
