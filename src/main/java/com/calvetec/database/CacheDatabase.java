package com.calvetec.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

// The known cache folders of other apps (Chinese name, English name, package, path under the external
// storage), read-only, loaded once from the asset battery/cache_paths.tsv.
public final class CacheDatabase extends ContentProvider {
    static final Uri CONTENT_URI = Uri.parse("content://com.welrovan.s8.galaxys.launcher.cachepaths/cache_paths");
    private static final String TABLE = "cache_paths";
    private SQLiteOpenHelper helper;

    // Columns: 0 _id, 1 Chinese name, 2 English name, 3 package, 4 path.
    public static Cursor queryCachePaths(ContentResolver resolver) {
        return resolver.query(CONTENT_URI, null, null, null, null);
    }

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    private static final class Helper extends SQLiteOpenHelper {
        private final Context context;

        Helper(Context context) {
            super(context, "cache_paths.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, name_cn TEXT, name_en TEXT, package TEXT, path TEXT)");
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open("battery/cache_paths.tsv"), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] columns = line.split("\t");
                    if (columns.length == 4) {
                        ContentValues values = new ContentValues();
                        values.put("name_cn", columns[0]);
                        values.put("name_en", columns[1]);
                        values.put("package", columns[2]);
                        values.put("path", columns[3]);
                        db.insert(TABLE, null, values);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("battery/cache_paths.tsv", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
