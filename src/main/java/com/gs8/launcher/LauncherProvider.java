package com.gs8.launcher;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import com.gs8.launcher.LauncherSettings.Favorites;
import com.gs8.launcher.setting.data.SettingData;
import com.gs8.launcher.widget.custom.SearchWidget;
import com.gs8.launcher.widget.custom.WeatherWidget;
import com.welrovan.s8.galaxys.launcher.R;
import com.welrovan.theme.IconThemeLoader;

/** The desktop's and the dock's items (LauncherSettings.Favorites) in the launcher's SQLite database. */
public class LauncherProvider extends ContentProvider {
    public static final String AUTHORITY = "com.welrovan.s8.galaxys.launcher.settings";
    private static final String DATABASE_NAME = "launcher.db";
    private static final int DATABASE_VERSION = 1;

    private DatabaseHelper mOpenHelper;
    private long mMaxItemId = -1;

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor result = mOpenHelper.getReadableDatabase().query(uri.getPathSegments().get(0),
                projection, selection, selectionArgs, null, null, sortOrder);
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!values.containsKey(Favorites._ID)) {
            values.put(Favorites._ID, generateNewItemId());
        }
        long rowId = mOpenHelper.getWritableDatabase().insert(uri.getPathSegments().get(0), null, values);
        if (rowId < 0) return null;
        mMaxItemId = Math.max(mMaxItemId, rowId);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().delete(uri.getPathSegments().get(0), selection, selectionArgs);
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().update(uri.getPathSegments().get(0), values, selection, selectionArgs);
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    // The id for a new item: one past the highest id in the table.
    public long generateNewItemId() {
        if (mMaxItemId < 0) {
            mMaxItemId = DatabaseUtils.longForQuery(mOpenHelper.getReadableDatabase(),
                    "SELECT IFNULL(MAX(_id), 0) FROM " + Favorites.TABLE_NAME, null);
        }
        return ++mMaxItemId;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private final Context mContext;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + Favorites.TABLE_NAME + " ("
                    + "_id INTEGER PRIMARY KEY, title TEXT, intent TEXT, container INTEGER,"
                    + " cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER, itemType INTEGER,"
                    + " appWidgetId INTEGER NOT NULL DEFAULT -1, appWidgetProvider TEXT)");
            // The default desktop, as the welcome guide sets it up: the search bar on the first
            // row unless the dock holds it, then the weather widget.
            int row = 0;
            if (!mContext.getResources().getBoolean(R.bool.show_hotseat_search)) {
                SettingData.setPrefSearchWidgetId(insertWidget(db, SearchWidget.class, row++));
            }
            SettingData.setPrefWeatherWidgetId(insertWidget(db, WeatherWidget.class, row));
            insertDefaultDock(db);
        }

        // The dock's default apps: the phone, messages, browser and camera apps that the system
        // opens, their components kept under the icon theme's keys.
        private void insertDefaultDock(SQLiteDatabase db) {
            String[] keys = {IconThemeLoader.defaultDialerCn, IconThemeLoader.defaultSmsCn,
                    IconThemeLoader.defaultBrowserCn, IconThemeLoader.defaultCameraCn};
            Intent[] intents = {new Intent(Intent.ACTION_DIAL), new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")),
                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)};
            PackageManager pm = mContext.getPackageManager();
            int cellX = 0;
            for (int i = 0; i < keys.length; i++) {
                ResolveInfo resolved = pm.resolveActivity(intents[i], PackageManager.MATCH_DEFAULT_ONLY);
                Intent launch = resolved == null ? null : pm.getLaunchIntentForPackage(resolved.activityInfo.packageName);
                if (launch == null) {
                    continue;
                }
                IconThemeLoader.saveComponentName(keys[i], launch.getComponent());
                ContentValues values = new ContentValues();
                values.put(Favorites.CONTAINER, Favorites.CONTAINER_HOTSEAT);
                values.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_APPLICATION);
                values.put(Favorites.TITLE, resolved.loadLabel(pm).toString());
                values.put(Favorites.INTENT, launch.toUri(0));
                values.put(Favorites.CELLX, cellX++);
                values.put(Favorites.CELLY, 0);
                values.put(Favorites.SPANX, 1);
                values.put(Favorites.SPANY, 1);
                db.insert(Favorites.TABLE_NAME, null, values);
            }
        }

        private long insertWidget(SQLiteDatabase db, Class<?> widget, int cellY) {
            ContentValues values = new ContentValues();
            values.put(Favorites.CONTAINER, Favorites.CONTAINER_DESKTOP);
            values.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_CUSTOM_APPWIDGET);
            values.put(Favorites.APPWIDGET_ID, -100);
            values.put(Favorites.APPWIDGET_PROVIDER,
                    new ComponentName(mContext.getPackageName(), widget.getName()).flattenToString());
            values.put(Favorites.CELLX, 0);
            values.put(Favorites.CELLY, cellY);
            values.put(Favorites.SPANX, 4);
            values.put(Favorites.SPANY, 1);
            return db.insert(Favorites.TABLE_NAME, null, values);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
