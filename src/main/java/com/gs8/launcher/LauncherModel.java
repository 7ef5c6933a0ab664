package com.gs8.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gs8.launcher.LauncherSettings.Favorites;
import com.gs8.launcher.setting.data.SettingData;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;

/** Keeps the list of installed apps; reloads it when a package is added, removed or changed. */
public class LauncherModel extends BroadcastReceiver {
    public final AllAppsList mBgAllAppsList = new AllAppsList();
    private final LauncherAppState mApp;
    private WeakReference<Callbacks> mCallbacks;

    /** Told which apps came, changed or went when a package is added, changed or removed. */
    public interface Callbacks {
        void bindAppsAdded(ArrayList<AppInfo> apps);

        void bindAppsUpdated(ArrayList<AppInfo> apps);

        void bindAppsRemoved(ArrayList<AppInfo> apps);
    }

    LauncherModel(LauncherAppState app) {
        mApp = app;
    }

    // Every activity of the MAIN/LAUNCHER kind, with its label and icon.
    void loadAllApps() {
        Context context = mApp.getContext();
        PackageManager pm = context.getPackageManager();
        Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<AppInfo> apps = new ArrayList<>();
        StringBuilder packages = new StringBuilder();
        for (ResolveInfo info : pm.queryIntentActivities(launchable, 0)) {
            ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            apps.add(new AppInfo(component, info.loadLabel(pm), mApp.getIconCache().getThemeIconFromIconCache(component)));
            packages.append(component.getPackageName()).append(';');
        }
        synchronized (mBgAllAppsList) {
            mBgAllAppsList.data.clear();
            mBgAllAppsList.data.addAll(apps);
        }
        LauncherApplication.S_ALLAPPS_PKG = packages.toString();
    }

    public void initialize(Callbacks callbacks) {
        mCallbacks = new WeakReference<>(callbacks);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
        if (packageName != null) {
            mApp.getIconCache().removeIconsForPkg(packageName);
        }
        ArrayList<AppInfo> before = new ArrayList<>(mBgAllAppsList.data);
        loadAllApps();
        Callbacks callbacks = mCallbacks != null ? mCallbacks.get() : null;
        if (callbacks == null) return;
        // Compared by activity: new ones were added, missing ones removed, those of the package updated.
        ArrayList<AppInfo> added = new ArrayList<>();
        ArrayList<AppInfo> updated = new ArrayList<>();
        ArrayList<AppInfo> removed = new ArrayList<>();
        for (AppInfo app : mBgAllAppsList.data) {
            AppInfo old = find(before, app.componentName);
            if (old == null) {
                added.add(app);
            } else if (app.componentName.getPackageName().equals(packageName)) {
                updated.add(app);
            }
        }
        for (AppInfo old : before) {
            if (find(mBgAllAppsList.data, old.componentName) == null) {
                removed.add(old);
            }
        }
        if (!removed.isEmpty()) callbacks.bindAppsRemoved(removed);
        if (!updated.isEmpty()) callbacks.bindAppsUpdated(updated);
        if (!added.isEmpty()) callbacks.bindAppsAdded(added);
    }

    private static AppInfo find(ArrayList<AppInfo> apps, ComponentName component) {
        for (AppInfo app : apps) {
            if (app.componentName.equals(component)) return app;
        }
        return null;
    }

    // Saves a new item as a favourites row in the container at the cell (in a folder, cellX is its place
    // there); the item gets the row's id.
    public static void addItemToDatabase(Context context, ItemInfo item, long container, int cellX, int cellY) {
        item.container = container;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = cellValues(container, cellX, cellY);
        values.put(Favorites.ITEM_TYPE, item.itemType);
        values.put(Favorites.TITLE, item.title == null ? null : item.title.toString());
        if (item instanceof AppInfo) {
            values.put(Favorites.INTENT, ((AppInfo) item).intent.toUri(0));
        }
        values.put(Favorites.SPANX, 1);
        values.put(Favorites.SPANY, 1);
        item.id = ContentUris.parseId(context.getContentResolver().insert(Favorites.CONTENT_URI, values));
    }

    // Saves a custom widget of the provider's class on the desktop at the cell, as the welcome guide
    // writes its widgets; the item gets the row's id.
    static void addWidgetToDatabase(Context context, ItemInfo item, ComponentName provider, int cellX, int cellY,
            int spanX, int spanY) {
        item.itemType = Favorites.ITEM_TYPE_CUSTOM_APPWIDGET;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = cellValues(Favorites.CONTAINER_DESKTOP, cellX, cellY);
        values.put(Favorites.ITEM_TYPE, item.itemType);
        values.put(Favorites.APPWIDGET_ID, -100);
        values.put(Favorites.APPWIDGET_PROVIDER, provider.flattenToString());
        values.put(Favorites.SPANX, spanX);
        values.put(Favorites.SPANY, spanY);
        item.id = ContentUris.parseId(context.getContentResolver().insert(Favorites.CONTENT_URI, values));
    }

    public static void moveItemInDatabase(Context context, ItemInfo item, long container, int cellX, int cellY) {
        item.container = container;
        item.cellX = cellX;
        item.cellY = cellY;
        context.getContentResolver().update(Favorites.CONTENT_URI, cellValues(container, cellX, cellY),
                Favorites._ID + " = " + item.id, null);
    }

    private static ContentValues cellValues(long container, int cellX, int cellY) {
        ContentValues values = new ContentValues();
        values.put(Favorites.CONTAINER, container);
        values.put(Favorites.CELLX, cellX);
        values.put(Favorites.CELLY, cellY);
        return values;
    }

    public static void deleteItemFromDatabase(Context context, ItemInfo item) {
        context.getContentResolver().delete(Favorites.CONTENT_URI, Favorites._ID + " = " + item.id, null);
    }

    // Runs after the caller has saved the new hidden or private-folder apps: takes those apps out of folders.
    public static void removeFoldersByHideOrPfolderSave() {
        new Handler(Looper.getMainLooper()).post(() -> deleteItemsOf(LauncherApplication.getContext(),
                Favorites.CONTAINER + " > 0",
                SettingData.getHideAppsPkg() + ";" + SettingData.getCommonPrivateFolderApps()));
    }

    // When apps are hidden system wide, their shortcuts leave the desktop too.
    public static void removeShortcutByHideSystemWide(Context context, String pkgNames) {
        if (SettingData.getPrefHideAppsIsSystemWide()) {
            deleteItemsOf(context, Favorites.ITEM_TYPE + " IN (" + Favorites.ITEM_TYPE_APPLICATION
                    + "," + Favorites.ITEM_TYPE_SHORTCUT + ")", pkgNames);
        }
    }

    private static void deleteItemsOf(Context context, String selection, String packages) {
        if (TextUtils.isEmpty(packages)) return;
        ContentResolver resolver = context.getContentResolver();
        try (Cursor c = resolver.query(Favorites.CONTENT_URI,
                new String[]{Favorites._ID, Favorites.INTENT}, selection, null, null)) {
            while (c != null && c.moveToNext()) {
                if (c.isNull(1)) continue;
                try {
                    Intent intent = Intent.parseUri(c.getString(1), 0);
                    String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
                    if (pkg != null && (";" + packages + ";").contains(";" + pkg + ";")) {
                        resolver.delete(Favorites.CONTENT_URI, Favorites._ID + " = ?", new String[]{c.getString(0)});
                    }
                } catch (URISyntaxException e) {
                    // an intent that can't be read names no app
                }
            }
        }
    }
}
