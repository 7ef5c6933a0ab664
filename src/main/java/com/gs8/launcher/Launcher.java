package com.gs8.launcher;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.gs8.ad.AdStatistics;
import com.gs8.ad.ClearAdDialogActivity;
import com.gs8.launcher.LauncherSettings.Favorites;
import com.gs8.launcher.allapps.horizontal.AppsCustomizeLayout;
import com.gs8.launcher.appbadge.NotificationListener;
import com.gs8.launcher.config.FeatureFlags;
import com.gs8.launcher.dragndrop.DragController;
import com.gs8.launcher.dragndrop.DragLayer;
import com.gs8.launcher.folder.Folder;
import com.gs8.launcher.folder.FolderIcon;
import com.gs8.launcher.gesture.GestureActionUtil;
import com.gs8.launcher.locker.UnlockPatternActivity;
import com.gs8.launcher.recent.DrawerSortByFavoriteManager;
import com.gs8.launcher.setting.LauncherPrefs;
import com.gs8.launcher.setting.SettingsActivity;
import com.gs8.launcher.setting.SettingsProvider;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.setting.dock.DockShapeDrawable;
import com.gs8.launcher.slidingmenu.lib.SlidingMenu;
import com.gs8.launcher.switchwidget.SwitchWidget;
import com.gs8.launcher.util.UIUtils;
import com.gs8.launcher.view.OptionsPopupView;
import com.gs8.launcher.view.TeachingView;
import com.gs8.launcher.welcomeguide.LauncherLoadingTermsView;
import com.gs8.launcher.widget.custom.SearchWidget;
import com.gs8.launcher.widget.custom.WeatherWidget;
import com.lib.ch.ChargingVersionService;
import com.tencent.mmkv.MMKV;
import com.welrovan.sidebar.SidebarContainerView;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.torch.FlashlightController;
import com.welrovan.s8.galaxys.launcher.R;
import com.welrovan.theme.IconThemeLoader;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener,
        LauncherModel.Callbacks {
    private static final String TAG = "Launcher";
    // The welcome guide (QuickSettingActivity) returns with this request code.
    static final int REQUEST_QUICK_SETTING = 28;
    private static final int REQUEST_PERMISSION_STORAGE = 29;
    // The pattern screen's tag for the private folder.
    private static final int REQUEST_PRIVATE_FOLDER = 1104;
    // The pattern asked before the hidden apps show (UnlockPatternActivity's tag for them).
    private static final int REQUEST_UNLOCK_HIDDEN_APPS = 1101;
    private static final String ACTION_REGISTER_NOTIFICATION_LISTENER =
            "com.welrovan.s8.galaxys.launcher.action_register_notification_listener";

    // The widgets the launcher draws itself, by the class name a favourites row gives.
    public static final HashMap<String, CustomAppWidget> sCustomAppWidgets = new HashMap<>();

    static {
        sCustomAppWidgets.put(SearchWidget.class.getName(), new SearchWidget());
        sCustomAppWidgets.put(WeatherWidget.class.getName(), new WeatherWidget());
        sCustomAppWidgets.put(SwitchWidget.class.getName(), new SwitchWidget());
    }

    // Set while the sidebar panel is on (its SlidingMenu is set up by the sidebar).
    public static boolean isSideBar;
    public static boolean isShowTeachingView;

    public Workspace mWorkspace;
    Hotseat mHotseat;
    public View mTeachView;
    public boolean isAlreadyOpenLockDialog;

    private DragLayer mDragLayer;
    private DragController mDragController;
    private AppsCustomizeLayout mAppsView;
    private SlidingMenu mSlidingMenu;
    private SidebarContainerView mSidebar;
    private FolderIcon mPrivateFolder;

    public static Launcher getLauncher(Context context) {
        if (context instanceof Launcher) {
            return (Launcher) context;
        }
        return (Launcher) ((ContextWrapper) context).getBaseContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The welcome guide's choice: the dock with or without the all-apps button.
        FeatureFlags.NO_ALL_APPS_ICON = SettingData.isNoAllAppButton();
        setContentView(R.layout.launcher);
        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
        mWorkspace = (Workspace) findViewById(R.id.workspace);
        mAppsView = (AppsCustomizeLayout) findViewById(R.id.apps_customize_pane);
        mWorkspace.setOnLongClickListener(this);
        // Items are dragged onto the desktop, and off it onto the remove target over it.
        mDragController = new DragController(this);
        mDragLayer.setup(mDragController);
        mDragController.addDropTarget(mWorkspace);
        DeleteDropTarget deleteTarget = (DeleteDropTarget) findViewById(R.id.delete_target_text);
        mDragController.addDropTarget(deleteTarget);
        mDragController.addDragListener(deleteTarget);
        bindWorkspace();
        setUpHotseat();
        LauncherModel model = LauncherAppState.getInstance(this).getModel();
        model.initialize(this);
        mAppsView.setup(this, new ArrayList<>(model.mBgAllAppsList.data));
        IntentFilter editInfo = new IntentFilter("com.welrovan.s8.galaxys.launcher_editinfo_action");
        IntentFilter applyTheme = new IntentFilter(getPackageName() + ".ACTION_APPLY_THEME");
        IntentFilter badges = new IntentFilter(ACTION_REGISTER_NOTIFICATION_LISTENER);
        badges.addAction(NotificationListener.ACTION_UNREAD_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mEditInfoReceiver, editInfo, Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(mApplyThemeReceiver, applyTheme, Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(mBadgeReceiver, badges, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mEditInfoReceiver, editInfo, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            registerReceiver(mApplyThemeReceiver, applyTheme, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            registerReceiver(mBadgeReceiver, badges, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        isSideBar = MMKV.defaultMMKV().getBoolean(SiderBarConfigActivity.SIDEBAR_PREF_KEY, true);
        if (isSideBar) {
            setUpSidebar();
        }
        if (SettingData.getIsFirstRunWelcome()) {
            showLoadingTermsView();
        } else if (SettingData.getIsFirstRunGuide()) {
            showTeachingView();
        }
        // The remote config (ad ids, caps, switches) is fetched again after 12 hours.
        ChargingVersionService.addLauncherCreate(this);
        if (ChargingVersionService.isLoadVersionData(this)) {
            ChargingVersionService.setCommonProduct("launcher", "oreo_s8");
            ChargingVersionService.setControlVersionUrl("http://www.cfgserver.example/cfg/oreo_s8/oreo_s8_cfg.txt");
            ChargingVersionService.setControlCommonUrl("http://www.cfgserver.example/cfg/launcher/launcher_cfg.txt");
            ChargingVersionService.startService(this);
        }
        AdStatistics.reportUserRetention(this);
        registerReceiver(mUnlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        setUpDarkerOverlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpStatusBar();
        setUpOrientation();
        updateFolders();
        // the badge settings may have changed meanwhile
        updateBadges(mDragLayer);
        // so may the icon theme (the store, an icon shape), and the desktop icons' size and labels
        updateIconTheme();
        for (int i = 0; i < mWorkspace.getChildCount(); i++) {
            if (mWorkspace.getChildAt(i) instanceof BubbleTextView) {
                ((BubbleTextView) mWorkspace.getChildAt(i)).applyDesktopSettings();
            }
        }
        updateDock();
    }

    // The desktop settings' status bar: hidden, else transparent or the system's dimmed bar;
    // dark icons only on the dimmed one (the settings turn them off with the other two).
    private void setUpStatusBar() {
        if (SettingData.getDesktopHideNotificationBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        boolean transparent = SettingData.getNotificationIsTransparent();
        if (transparent) {
            Utilities.setStatusColor(this, Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(!transparent && SettingData.getNotficationIconsIsDark()
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    // The theme settings' rotation: the launcher turns with the phone when allowed, else it stays in portrait.
    private void setUpOrientation() {
        setRequestedOrientation(LauncherPrefs.getBooleanCustomDefault("pref_allowRotation",
                Utilities.getAllowRotationDefaultValue(this))
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // The desktop settings' darker overlay over the wallpaper, under the desktop's items; the settings
    // send the broadcast when its switch or opacity changes.
    private void setUpDarkerOverlay() {
        IntentFilter overlay = new IntentFilter("action_change_desktop_darker_overlay_opacity");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mDarkerOverlayReceiver, overlay, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mDarkerOverlayReceiver, overlay, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        updateDarkerOverlay();
    }

    private final BroadcastReceiver mDarkerOverlayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateDarkerOverlay();
        }
    };

    // The opacity is in percent.
    private void updateDarkerOverlay() {
        mDragLayer.setBackgroundColor(SettingData.getDesktopDarkerOverlayEnable()
                ? Color.argb(SettingData.getDesktopDarkerOverlay() * 255 / 100, 0, 0, 0) : Color.TRANSPARENT);
    }

    // After the screen is unlocked, the boost popup (memory cleaned, with an ad): when the desktop
    // gets the focus, or at once if the config says so; and only when the config lets it show now.
    private final BroadcastReceiver mUnlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mUnlocked = true;
            if (!ChargingVersionService.isPopupEnterWhenFocus(context)) {
                showBoostPopup();
            }
        }
    };
    private boolean mUnlocked;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mUnlocked) {
            showBoostPopup();
        }
    }

    private void showBoostPopup() {
        mUnlocked = false;
        if (ChargingVersionService.shouldshowChargingAd(this)) {
            ClearAdDialogActivity.loadCleanResult(this);
        }
    }

    // The first start: the terms, whose "Go" opens the welcome guide (REQUEST_QUICK_SETTING);
    // the tutorial follows when the guide returns.
    private void showLoadingTermsView() {
        LauncherLoadingTermsView termsView = (LauncherLoadingTermsView) getLayoutInflater()
                .inflate(R.layout.launcher_loading_terms_view, mDragLayer, false);
        termsView.setLauncher(this);
        termsView.setSlidingMenuView(mSlidingMenu);
        mDragLayer.addView(termsView);
    }

    // The sidebar panel slides in from the left over the desktop; its cards read their figures while it is open.
    private void setUpSidebar() {
        mSidebar = new SidebarContainerView(this);
        mSlidingMenu = new SlidingMenu(this);
        mSlidingMenu.attachToActivity(this, mSidebar);
        mSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                mSidebar.startAnimations();
            }
        });
        mSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                mSidebar.stopAnimations();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mUnlockReceiver);
        if (mSidebar != null) {
            mSidebar.unregister(this);
        }
        unregisterReceiver(mEditInfoReceiver);
        unregisterReceiver(mApplyThemeReceiver);
        unregisterReceiver(mDarkerOverlayReceiver);
        unregisterReceiver(mBadgeReceiver);
    }

    // The store's Apply of a theme or an icon pack: the launcher keeps it as its icon theme.
    private final BroadcastReceiver mApplyThemeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            IconThemeLoader.saveThemeFileName(intent.getStringExtra("EXTRA_THEME_FILE_NAME"));
            IconThemeLoader.saveThemeAppName(intent.getStringExtra("EXTRA_THEME_NAME"));
            IconThemeLoader.saveThemePackageName(intent.getStringExtra("EXTRA_THEME_PKG"));
            updateIconTheme();
        }
    };

    // When the icon theme saved last (a store theme, an icon pack, an icon shape) is another, the model's icons are
    // drawn again through the IconCache, and the drawer's, the desktop's and the dock's icons take them.
    public void updateIconTheme() {
        LauncherAppState app = LauncherAppState.getInstance(this);
        if (!app.getIconCache().updateTheme()) return;
        app.getModel().loadAllApps();
        mAppsView.updateApps(new ArrayList<>(app.getModel().mBgAllAppsList.data));
        for (ViewGroup container : new ViewGroup[]{mWorkspace, mHotseat}) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View v = container.getChildAt(i);
                if (v.getTag() instanceof AppInfo && ((AppInfo) v.getTag()).componentName != null) {
                    AppInfo info = (AppInfo) v.getTag();
                    info.iconBitmap = desktopIcon(info.componentName);
                    ((BubbleTextView) v).applyFromApplicationInfo(info);
                }
            }
        }
    }

    // A desktop app's icon: the one picked in its edit (ChangeIconPreference), else its icon in the icon theme.
    private Bitmap desktopIcon(ComponentName component) {
        Bitmap icon = ChangeIconPreference.getInstance(this).getIcon(component.getPackageName(), component.getClassName());
        return icon != null ? icon : LauncherAppState.getInstance(this).getIconCache().getThemeIconFromIconCache(component);
    }

    // Notification access was just granted (DefaultBadgeAppsActivity): the listener is bound again
    // to count the notifications. Each change of the counts redraws the badges.
    private final BroadcastReceiver mBadgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NotificationListener.ACTION_UNREAD_CHANGED.equals(intent.getAction())) {
                updateBadges(mDragLayer);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NotificationListenerService.requestRebind(new ComponentName(context, NotificationListener.class));
            }
        }
    };

    // Every app icon under the view (desktop, drawer) draws its unread badge anew.
    private void updateBadges(View view) {
        if (view instanceof BubbleTextView) {
            view.invalidate();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                updateBadges(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    // EditInfoActivity's result: the new label and icon of a desktop icon, and of its app in the
    // drawer when asked (or when the edit came from the drawer). The chosen icon is kept for the app
    // (ChangeIconPreference) until a reset gives it its own back.
    private final BroadcastReceiver mEditInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra("icon_id", -1);
            String title = intent.getStringExtra("icon_title");
            Bitmap icon = intent.getParcelableExtra("icon_bitmap");
            ComponentName component = intent.getParcelableExtra("component_name");
            if (component != null && icon != null) {
                if (intent.getBooleanExtra("isReset", false)) {
                    ChangeIconPreference.getInstance(context).remove(component.getPackageName(), component.getClassName());
                } else {
                    ChangeIconPreference.getInstance(context).setIcon(component.getPackageName(), component.getClassName(), icon);
                }
            }
            boolean onDesktop = false;
            for (int i = 0; i < mWorkspace.getChildCount(); i++) {
                View v = mWorkspace.getChildAt(i);
                if (v.getTag() instanceof AppInfo && ((AppInfo) v.getTag()).id == id) {
                    applyEditInfo((AppInfo) v.getTag(), title, icon);
                    ((BubbleTextView) v).applyFromApplicationInfo((AppInfo) v.getTag());
                    ContentValues values = new ContentValues();
                    values.put(Favorites.TITLE, title);
                    getContentResolver().update(Favorites.CONTENT_URI, values, Favorites._ID + " = " + id, null);
                    onDesktop = true;
                }
            }
            if (component != null && (!onDesktop || intent.getBooleanExtra("isApplyInDrawer", false))) {
                for (AppInfo app : LauncherAppState.getInstance(context).getModel().mBgAllAppsList.data) {
                    if (component.equals(app.componentName)) {
                        applyEditInfo(app, title, icon);
                        ArrayList<AppInfo> updated = new ArrayList<>();
                        updated.add(app);
                        mAppsView.updateApps(updated);
                    }
                }
            }
        }
    };

    private static void applyEditInfo(AppInfo info, String title, Bitmap icon) {
        info.title = title;
        if (icon != null) {
            info.iconBitmap = icon;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showWorkspace(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_QUICK_SETTING && SettingData.getIsFirstRunGuide()) {
            showTeachingView();
        } else if (requestCode == REQUEST_UNLOCK_HIDDEN_APPS && resultCode == RESULT_OK) {
            SettingData.setDrawerHideAppsIsShowing(true);
            showAppsView(true, false, false);
        }
        if (requestCode == REQUEST_PRIVATE_FOLDER && resultCode == RESULT_OK && mPrivateFolder != null) {
            Folder.open(this, mPrivateFolder);
        }
    }

    @Override
    public void onBackPressed() {
        if (mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent();
        } else if (!isShowTeachingView) {
            showWorkspace(true);
        }
    }

    // The desktop's items: the widgets and apps that the favourites rows place on it.
    private void bindWorkspace() {
        try (Cursor c = getContentResolver().query(Favorites.CONTENT_URI, null,
                Favorites.CONTAINER + " = " + Favorites.CONTAINER_DESKTOP, null, null)) {
            while (c != null && c.moveToNext()) {
                View view = createItemView(c);
                if (view != null) {
                    mWorkspace.addInScreen(view,
                            c.getInt(c.getColumnIndexOrThrow(Favorites.CELLX)), c.getInt(c.getColumnIndexOrThrow(Favorites.CELLY)),
                            c.getInt(c.getColumnIndexOrThrow(Favorites.SPANX)), c.getInt(c.getColumnIndexOrThrow(Favorites.SPANY)));
                }
            }
        }
    }

    // The view of a favourites row: a widget, an app or a folder; null for none.
    private View createItemView(Cursor c) {
        int itemType = c.getInt(c.getColumnIndexOrThrow(Favorites.ITEM_TYPE));
        if (itemType == Favorites.ITEM_TYPE_CUSTOM_APPWIDGET) {
            ItemInfo info = new ItemInfo();
            info.id = c.getLong(c.getColumnIndexOrThrow(Favorites._ID));
            info.itemType = itemType;
            return inflateCustomWidget(c.getString(c.getColumnIndexOrThrow(Favorites.APPWIDGET_PROVIDER)), info);
        } else if (itemType == Favorites.ITEM_TYPE_APPLICATION || itemType == Favorites.ITEM_TYPE_SHORTCUT) {
            AppInfo app = appFromRow(c);
            return app != null ? createShortcut(app) : null;
        } else if (itemType == Favorites.ITEM_TYPE_FOLDER) {
            return new FolderIcon(this, readItem(c, new FolderInfo()));
        }
        return null;
    }

    // The dock under the desktop, items dragged onto it and off it. It reaches under the navigation
    // bar (as the window does from Android 15 on), which its background may cover; its icons stay above.
    private void setUpHotseat() {
        mHotseat = (Hotseat) findViewById(R.id.hotseat);
        mDragController.addDropTarget(mHotseat);
        int navigationBar = Utilities.getNavBarHeight(getResources());
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        mHotseat.getLayoutParams().height += navigationBar;
        mHotseat.setPadding(0, mHotseat.getPaddingTop(), 0, navigationBar);
        ((ViewGroup.MarginLayoutParams) mWorkspace.getLayoutParams()).bottomMargin += navigationBar;
        bindHotseat();
    }

    // The dock's items: the favourites rows of the hotseat container in the order of their cells,
    // then the all-apps button among them unless the welcome guide left it out.
    private void bindHotseat() {
        try (Cursor c = getContentResolver().query(Favorites.CONTENT_URI, null,
                Favorites.CONTAINER + " = " + Favorites.CONTAINER_HOTSEAT, null, Favorites.CELLX)) {
            while (c != null && c.moveToNext()) {
                View view = createItemView(c);
                if (view != null) {
                    mHotseat.addInDock(view, mHotseat.getChildCount());
                }
            }
        }
        if (!FeatureFlags.NO_ALL_APPS_ICON) {
            mHotseat.addAllAppsButton();
        }
    }

    // The view of an app put on the dock at the cell, with a favourites row of its own (the row it
    // had, if any, is deleted by the container it was dragged from).
    View createDockItem(ItemInfo item, int cellX) {
        AppInfo info = new AppInfo((AppInfo) item);
        LauncherModel.addItemToDatabase(this, info, Favorites.CONTAINER_HOTSEAT, cellX, 0);
        return createShortcut(info);
    }

    // The dock settings, on each return to the desktop: the dock's background as the dock-background
    // screen previews it, over the navigation bar too when asked; the labels; the icons it previews.
    private void updateDock() {
        int alpha = (int) (((float) (100 - SettingsProvider.getIntCustomDefault("ui_dock_background_alpha", 80)) / 100f) * 255);
        mHotseat.setBackground(SettingsProvider.getBoolean(this, "ui_dock_background_enable", R.bool.default_dock_bg_enable)
                ? new DockShapeDrawable(this, SettingsProvider.getIntCustomDefault("ui_dock_background_shape", 5),
                SettingsProvider.getInt(this, "ui_dock_background_color"), alpha,
                SettingsProvider.getBooleanCustomDefault("ui_dock_navigation_bar_bg_enable", false)) : null);
        mHotseat.setLabelsShown(SettingData.getShowDockAppLabel());
        mHotseat.updateDockIcons();
    }

    // A widget of the desktop is picked up by a long press, as its icons are.
    private View inflateCustomWidget(String provider, ItemInfo info) {
        ComponentName component = provider != null ? ComponentName.unflattenFromString(provider) : null;
        CustomAppWidget widget = component != null ? sCustomAppWidgets.get(component.getClassName()) : null;
        if (widget == null) {
            Log.w(TAG, "No custom widget " + provider);
            return null;
        }
        View view = getLayoutInflater().inflate(widget.getWidgetLayout(), mWorkspace, false);
        view.setTag(info);
        view.setOnLongClickListener(this);
        return view;
    }

    // Puts the custom widget (by its class name) on the first free row of the desktop, a row wide as
    // the welcome guide places them: a favourites row and its view. Nothing when no row is free.
    public void addCustomWidgetToDesktop(String className) {
        int spanX = LauncherAppState.getIDP(this).numColumns;
        int[] cell = mWorkspace.findFirstFreeCell(spanX, 1);
        if (cell == null) {
            return;
        }
        ComponentName provider = new ComponentName(getPackageName(), className);
        ItemInfo info = new ItemInfo();
        LauncherModel.addWidgetToDatabase(this, info, provider, cell[0], cell[1], spanX, 1);
        mWorkspace.addInScreen(inflateCustomWidget(provider.flattenToString(), info), cell[0], cell[1], spanX, 1);
    }

    // Puts the app on the desktop at the cell: a favourites row and its icon.
    void addAppToDesktop(AppInfo app, int cellX, int cellY) {
        AppInfo info = new AppInfo(app);
        LauncherModel.addItemToDatabase(this, info, Favorites.CONTAINER_DESKTOP, cellX, cellY);
        mWorkspace.addInScreen(createShortcut(info), cellX, cellY, 1, 1);
    }

    // On each return to the desktop the folders of the desktop and the dock show their rows (hidden and
    // private apps may have left them) in the folder style; the private folder is there while apps are chosen for it.
    // Apps whose rows are gone (hidden system wide) leave the desktop and the dock.
    private void updateFolders() {
        int[] cell = mWorkspace.findFirstFreeCell();
        if ((mPrivateFolder == null || mPrivateFolder.getParent() == null) && cell != null
                && !TextUtils.isEmpty(SettingData.getCommonPrivateFolderApps())) {
            FolderInfo folder = new FolderInfo();
            folder.isPrivate = true;
            folder.title = getString(R.string.editmode_private_folder_title);
            mPrivateFolder = new FolderIcon(this, folder);
            mWorkspace.addInScreen(mPrivateFolder, cell[0], cell[1], 1, 1);
        }
        for (ViewGroup container : new ViewGroup[]{mWorkspace, mHotseat}) {
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof FolderIcon) {
                    FolderIcon icon = (FolderIcon) container.getChildAt(i);
                    loadFolderContents(icon.getFolderInfo());
                    icon.update();
                } else if (container.getChildAt(i).getTag() instanceof AppInfo
                        && !hasRow((AppInfo) container.getChildAt(i).getTag())) {
                    container.removeViewAt(i);
                }
            }
        }
    }

    private boolean hasRow(ItemInfo item) {
        try (Cursor c = getContentResolver().query(Favorites.CONTENT_URI, new String[]{Favorites._ID},
                Favorites._ID + " = " + item.id, null, null)) {
            return c != null && c.moveToFirst();
        }
    }

    // The folder's apps: its rows in their order; for the private folder, the installed apps chosen for it.
    private void loadFolderContents(FolderInfo folder) {
        folder.contents.clear();
        if (folder.isPrivate) {
            String chosen = ";" + SettingData.getCommonPrivateFolderApps() + ";";
            for (AppInfo app : LauncherAppState.getInstance(this).getModel().mBgAllAppsList.data) {
                if (chosen.contains(";" + app.componentName.getPackageName() + ";")) {
                    folder.contents.add(new AppInfo(app));
                }
            }
            return;
        }
        try (Cursor c = getContentResolver().query(Favorites.CONTENT_URI, null,
                Favorites.CONTAINER + " = " + folder.id, null, Favorites.CELLX)) {
            while (c != null && c.moveToNext()) {
                AppInfo app = appFromRow(c);
                if (app != null) {
                    loadIcon(app);
                    folder.contents.add(app);
                }
            }
        }
    }

    // An app dropped on a folder joins it; dropped on an app, it makes a folder of the two in that app's
    // place (in its container).
    public void addToFolder(View target, AppInfo app) {
        if (target instanceof FolderIcon) {
            ((FolderIcon) target).onDrop(app);
            return;
        }
        AppInfo targetApp = (AppInfo) target.getTag();
        FolderInfo folder = new FolderInfo();
        folder.title = getString(R.string.folder_name);
        LauncherModel.addItemToDatabase(this, folder, targetApp.container, targetApp.cellX, targetApp.cellY);
        LauncherModel.moveItemInDatabase(this, targetApp, folder.id, 0, 0);
        folder.contents.add(targetApp);
        FolderIcon icon = new FolderIcon(this, folder);
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        parent.removeView(target);
        parent.addView(icon, index, target.getLayoutParams());
        icon.onDrop(app);
    }

    // The app of a favourites row, or null without a valid intent.
    private AppInfo appFromRow(Cursor c) {
        AppInfo info = new AppInfo();
        int intentIndex = c.getColumnIndexOrThrow(Favorites.INTENT);
        try {
            info.intent = c.isNull(intentIndex) ? null : Intent.parseUri(c.getString(intentIndex), 0);
        } catch (URISyntaxException e) {
            info.intent = null;
        }
        if (info.intent == null) {
            Log.w(TAG, "Desktop item without a valid intent");
            return null;
        }
        info.itemType = c.getInt(c.getColumnIndexOrThrow(Favorites.ITEM_TYPE));
        info.componentName = info.intent.getComponent();
        return readItem(c, info);
    }

    // The row's id, place and name.
    private static <T extends ItemInfo> T readItem(Cursor c, T info) {
        info.id = c.getLong(c.getColumnIndexOrThrow(Favorites._ID));
        info.container = c.getLong(c.getColumnIndexOrThrow(Favorites.CONTAINER));
        info.cellX = c.getInt(c.getColumnIndexOrThrow(Favorites.CELLX));
        info.cellY = c.getInt(c.getColumnIndexOrThrow(Favorites.CELLY));
        info.title = c.getString(c.getColumnIndexOrThrow(Favorites.TITLE));
        return info;
    }

    public BubbleTextView createShortcut(AppInfo info) {
        loadIcon(info);
        BubbleTextView icon = new BubbleTextView(this);
        icon.applyFromApplicationInfo(info);
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(this);
        return icon;
    }

    // The icon chosen for the app, else its theme's.
    private void loadIcon(AppInfo info) {
        if (info.componentName != null) {
            info.iconBitmap = desktopIcon(info.componentName);
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof FolderIcon) {
            openFolder((FolderIcon) v);
        } else if (v.getTag() instanceof AppInfo) {
            startAppShortcutOrInfoActivity(v);
        }
    }

    // The private folder opens only after the pattern, with its icon on the pattern screen.
    private void openFolder(FolderIcon icon) {
        if (icon.getFolderInfo().isPrivate) {
            UnlockPatternActivity.startUnlockActivity(this, REQUEST_PRIVATE_FOLDER, null, icon.getIconBitmap());
        } else {
            Folder.open(this, icon);
        }
    }

    // A long press on the desktop shows its options, on an icon its edit action, unless the desktop is locked.
    @Override
    public boolean onLongClick(View v) {
        if (isShowTeachingView || mWorkspace.isSwitchingState()) {
            return false;
        }
        if (SettingData.getDesktopLockDesktop()) {
            UIUtils.showDesktopLockDialog(this, isAlreadyOpenLockDialog);
            return true;
        }
        // An app of the open folder is dragged out of it.
        AbstractFloatingView topView = AbstractFloatingView.getTopOpenView(this);
        if (topView instanceof Folder) {
            return ((Folder) topView).startDrag(v, mDragController);
        }
        // A desktop item is picked up (let go where it was, an icon shows its edit action).
        if (v.getParent() == mWorkspace) {
            mWorkspace.startDrag(v, mDragController);
            return true;
        }
        // An item of the dock likewise.
        if (v.getParent() == mHotseat) {
            mHotseat.startDrag(v, mDragController);
            return true;
        }
        // An app picked up in the drawer: the drawer closes and the app is dragged over the desktop.
        if (v.getTag() instanceof AppInfo && isAllAppsVisible()) {
            if (((AppInfo) v.getTag()).intent == null) {
                return false;
            }
            mDragController.startDrag(v, (DragSource) findViewById(R.id.apps_customize_pane_content), (AppInfo) v.getTag());
            showWorkspace(false);
            return true;
        }
        if (Utilities.IS_P_LAUNCHER) {
            OptionsPopupView.showDefaultOptions(this, mDragLayer.getWidth() / 2f, mDragLayer.getHeight() / 2f);
        } else {
            showOverviewMode(true);
        }
        return true;
    }

    void startEditInfo(AppInfo info) {
        EditInfoActivity.startActivity(this, info.id, String.valueOf(info.title), info.iconBitmap, info.componentName, true, null);
    }

    public void startAppShortcutOrInfoActivity(View v) {
        startAppShortcutOrInfoActivity(v, v.getTag());
    }

    private void startAppShortcutOrInfoActivity(View v, Object tag) {
        Intent intent = tag instanceof AppInfo ? ((AppInfo) tag).intent : null;
        if (intent == null) {
            throw new IllegalArgumentException("Input must have a valid intent");
        }
        // An app of the app lock's list asks for its pattern first (each time, or once the screen went off).
        String component = intent.getComponent() != null ? intent.getComponent().flattenToString() : null;
        if (component != null && !TextUtils.isEmpty(SettingData.getAppLockUnlockPattern())
                && (";" + SettingData.getSelectedApps()).contains(";" + component + ";")
                && (SettingData.getAppNeedLock() || !"pref_app_lock_time_turns_off".equals(SettingData.getAppLockTime()))) {
            UnlockPatternActivity.startUnlockActivity(this, 1103, component, null);
            return;
        }
        if (startActivitySafely(v, intent, tag) && intent.getComponent() != null) {
            // The drawer's recent section lists the apps last opened.
            DrawerSortByFavoriteManager.getInstance(this).insertOrUpdate(intent.getComponent());
            mAppsView.onAppLaunched(intent.getComponent());
        }
    }

    public boolean startActivitySafely(View v, Intent intent, Object item) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (v != null) {
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
        }
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch " + intent + " (" + item + ")", e);
            return false;
        }
    }

    // The search screen (com.example.search.SearchActivity).
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
        Intent intent = new Intent().setClassName(getPackageName(), "com.example.search.SearchActivity");
        if (appSearchData != null) {
            intent.putExtras(appSearchData);
        }
        startActivitySafely(null, intent, null);
    }

    public void startVoice() {
        startActivitySafely(null, new Intent(RecognizerIntent.ACTION_WEB_SEARCH), null);
    }

    // A desktop gesture does the action chosen for it on the Gestures page (its index in
    // pref_gesture_action_entries; key: the gesture's preference), not while something covers the desktop.
    boolean onGesture(int action, String key) {
        if (action == 0 || isShowTeachingView || isAllAppsVisible() || mWorkspace.isSwitchingState()
                || AbstractFloatingView.getTopOpenView(this) != null
                || (mSlidingMenu != null && mSlidingMenu.isMenuShowing())) {
            return false;
        }
        switch (action) {
            case 1:
            case 11: // edit the home screen, or lock its layout; a locked one offers to unlock
                if (SettingData.getDesktopLockDesktop()) {
                    UIUtils.showDesktopLockDialog(this, isAlreadyOpenLockDialog);
                } else if (action == 1) {
                    showOverviewMode(true);
                } else {
                    LauncherPrefs.putBoolean("ui_desktop_lock_desktop", true);
                    Toast.makeText(this, R.string.desktop_locked_title, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2: // the notifications, by the status bar service's own call
                try {
                    Object statusBar = getSystemService("statusbar");
                    statusBar.getClass().getMethod("expandNotificationsPanel").invoke(statusBar);
                } catch (ReflectiveOperationException e) {
                    Log.w(TAG, "Can't expand the notifications", e);
                }
                break;
            case 3:
                startSearch(null, false, null, true);
                break;
            case 4: // the status bar, by the window's full-screen flag
                if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                break;
            case 5:
            case 9: // recent apps: Android has no call for a home app; the drawer's first row lists them
                showAppsView(true, true, false);
                break;
            case 6:
                startActivitySafely(null, new Intent(this, SettingsActivity.class), null);
                break;
            case 7: // "package;class;label"
                String[] app = GestureActionUtil.initStringData(SettingData.getGestureAppsPkg(key + "_string"));
                if (app != null) {
                    startAppShortcutOrInfoActivity(null, new AppInfo(new ComponentName(app[0], app[1]), app[2], null));
                }
                break;
            case 8:
                AppInfo shortcut = new AppInfo();
                try {
                    shortcut.intent = Intent.parseUri(SettingData.getShortcutIntent(this, key), 0);
                    startAppShortcutOrInfoActivity(null, shortcut);
                } catch (URISyntaxException e) {
                    Log.w(TAG, "Bad shortcut of " + key, e);
                }
                break;
            case 10:
                startVoice();
                break;
            case 12:
                showHiddenApps();
                break;
            case 13:
                FlashlightController torch = FlashlightController.getInstance();
                if (torch.isOn()) {
                    torch.turnOff();
                } else {
                    torch.turnOn();
                }
                torch.notifyStateChanged();
                break;
            case 14: // the sidebar's memory clean, then its result in the popup
                ClearAdDialogActivity.loadCleanResult(this);
                break;
            case 15: // through the device admin, which the user grants first
                DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
                ComponentName admin = new ComponentName(this, DeviceAdminReceiver.class);
                if (dpm.isAdminActive(admin)) {
                    dpm.lockNow();
                } else {
                    startActivitySafely(null, new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                            .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin), null);
                }
                break;
        }
        return true;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public DragController getDragController() {
        return mDragController;
    }

    public AppsCustomizeLayout getAppsView() {
        return mAppsView;
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public boolean isAllAppsVisible() {
        return mAppsView.getVisibility() == View.VISIBLE;
    }

    public void showAppsView(boolean animated, boolean updatePredictedApps, boolean focusSearchBar) {
        AbstractFloatingView topView = AbstractFloatingView.getTopOpenView(this);
        if (topView != null) {
            topView.close(false);
        }
        mAppsView.show(animated);
    }

    // The drawer with the hidden apps in it (as the "Hidden apps" gesture asks), after their pattern when
    // "lock hidden apps" is on; they are hidden again when the drawer closes.
    public void showHiddenApps() {
        if (SettingData.getCommonLockHiddenApp()) {
            UnlockPatternActivity.startUnlockActivity(this, REQUEST_UNLOCK_HIDDEN_APPS, null, null);
            return;
        }
        SettingData.setDrawerHideAppsIsShowing(true);
        showAppsView(true, false, false);
    }

    @Override
    public void bindAppsAdded(ArrayList<AppInfo> apps) {
        mAppsView.addApps(apps);
        // "Add new apps to home screen": each at the first free cell, while there is one.
        if (LauncherPrefs.getBooleanCustomDefault("pref_add_icon_to_home", true)) {
            for (AppInfo app : apps) {
                int[] cell = mWorkspace.findFirstFreeCell();
                if (cell == null) {
                    break;
                }
                addAppToDesktop(app, cell[0], cell[1]);
            }
        }
    }

    @Override
    public void bindAppsUpdated(ArrayList<AppInfo> apps) {
        mAppsView.updateApps(apps);
    }

    @Override
    public void bindAppsRemoved(ArrayList<AppInfo> apps) {
        mAppsView.removeApps(apps);
    }

    // The overview: the desktop shrinks and its options show.
    public void showOverviewMode(boolean animated) {
        mWorkspace.setOverviewMode(true, animated);
        OptionsPopupView.showDefaultOptions(this, mDragLayer.getWidth() / 2f, mDragLayer.getHeight() * 0.95f);
    }

    public void showWorkspace(boolean animated) {
        AbstractFloatingView topView = AbstractFloatingView.getTopOpenView(this);
        if (topView != null) {
            topView.close(animated);
        }
        mAppsView.setVisibility(View.GONE);
        if (SettingData.getDrawerHideAppsIsShowing()) {
            SettingData.setDrawerHideAppsIsShowing(false);
        }
        mWorkspace.setOverviewMode(false, animated);
    }

    // A hint that a swipe up opens the drawer: the desktop bounces up once.
    public void showDiscoveryBounce() {
        float lift = Utilities.pxFromDp(40, getResources().getDisplayMetrics());
        ObjectAnimator bounce = ObjectAnimator.ofFloat(mWorkspace, View.TRANSLATION_Y, 0f, -lift, 0f);
        bounce.setDuration(800);
        bounce.start();
    }

    // The drawer's blurred background reads the wallpaper, which needs the storage permission.
    public void requestPermissionForBlurWallpaper() {
        if (Utilities.ATLEAST_MARSHMALLOW && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    // The first-run tutorial over the desktop: "start" plays it, replay and exit are its own.
    void showTeachingView() {
        if (mTeachView != null) {
            return;
        }
        isShowTeachingView = true;
        final TeachingView teachingView = (TeachingView) getLayoutInflater().inflate(R.layout.teaching_view, mDragLayer, false);
        mDragLayer.addView(teachingView);
        mTeachView = teachingView;
        teachingView.init();
        teachingView.initOnClickListener();
        teachingView.findViewById(R.id.teaching_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teachingView.playTeaching();
            }
        });
        if (isSideBar) {
            getSlidingMenu().setSlidingEnabled(false);
        }
    }

    // Ends the tutorial for good: it is not shown again.
    public void removeTeachingView() {
        if (mTeachView != null) {
            mDragLayer.removeView(mTeachView);
            mTeachView = null;
        }
        isShowTeachingView = false;
        if (isSideBar) {
            getSlidingMenu().setSlidingEnabled(true);
        }
        SettingData.setIsFirstRunGuide();
    }
}
