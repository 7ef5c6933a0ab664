/*
 * Records how often and how recently each launcher component is opened, in an SQLite table, and
 * serves a recency-ordered list of component strings for the app drawer. Launches are queued in
 * memory by insertOrUpdate(ComponentName); once more than three are queued, InsertAsyncTask writes
 * them to the table and rebuilds the cached list. getRecentsFavoriteList merges the queued
 * components with rows read from the table, and the isInsertOrUpdate flag marks when that merged
 * list must be rebuilt. deleteItemFromDB removes a package from both the table and the queue, and
 * the shared lists are guarded by the manager's own lock.
 */
package com.gs8.launcher.recent;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DrawerSortByFavoriteManager {
    /**
     * Single process-wide instance, created lazily by getInstance.
     */
    private static DrawerSortByFavoriteManager sInstance;

    private FavoriteSortDBHelper mHelper;

    private Context mContext;

    /**
     * Component strings read from the table, most recently opened first; filled only when empty,
     * so it acts as a cache that InsertAsyncTask clears after writing.
     */
    private final ArrayList<String> mRecentApps = new ArrayList<String>();

    /**
     * Last merged, de-duplicated result; getRecentsFavoriteList returns a copy of it while
     * isInsertOrUpdate is false.
     */
    private final ArrayList<String> mRetApps = new ArrayList<String>();

    /**
     * Launches not yet written to the table, oldest first; drained by InsertAsyncTask and pruned
     * by deleteItemFromDB.
     */
    List<ComponentName> mShouldInsertItemList = new ArrayList<>();

    /**
     * Dirty flag: true means mRetApps must be rebuilt on the next getRecentsFavoriteList call; it
     * starts true so the first call reads the table.
     */
    public boolean isInsertOrUpdate = true;

    /**
     * In-memory copy of one favorite row, which insertOrUpdate uses to read the current count and
     * _id.
     */
    public static final class SortFavorite {
        public int _id;
        public String mComponentName;
        public String mPackage;
        public int mCount;
        public int mLastAccess;
        public int mInstalled;
    }


    /**
     * Private so that instances come only from getInstance.
     */
    private DrawerSortByFavoriteManager(Context ctx) {
        mContext = ctx;
        mHelper = new FavoriteSortDBHelper(mContext);
    }

    /**
     * Deletes every row for the package and returns true when at least one was removed; any
     * exception is swallowed and reported as false.
     */
    final boolean deleteFavoriteItem(String packageName) {
        boolean result = false;
        try{
            SQLiteDatabase db = mHelper.getWritableDatabase();
            int delCount = db.delete("favorite", "package=?", new String[] {
                    packageName});
            if (delCount > 0) {
                result = true;
            }
        }catch (Exception e){
        }
        return result;
    }

    /**
     * Owns the sort_favorite.db schema: one favorite table plus an index on componentName, the
     * column insertOrUpdate looks rows up by.
     */
    final class FavoriteSortDBHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "sort_favorite.db";
        private static final int DATABASE_VERSION = 1;

        public FavoriteSortDBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql = "create table if not exists favorite (" + "_id" + " integer not null primary key autoincrement, "
                    + "componentName" + " text not null, " + "package" + " text not null, " + "installed"
                    + " int not null, " + "count" + " int not null, " + "lastAccess" + " int not null" + ");";
            db.execSQL(sql);

            createVersionThreeIndices(db);
        }

        private static void createVersionThreeIndices(SQLiteDatabase db) {
            db.execSQL(String.format("CREATE INDEX IF NOT EXISTS index_component_name on %s (%s);", "favorite",
                    "componentName"));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading discards all stored counts and recreates the table; IF NOT EXISTS lets the
            // index statement run a second time without error.
            db.execSQL("DROP TABLE IF EXISTS favorite");
            onCreate(db);
            createVersionThreeIndices(db);
        }
    }

    /**
     * Called from InsertAsyncTask's background thread. Raises count by one and refreshes
     * lastAccess on the first row matching componentName (count 4 becomes 5), or inserts a new row
     * with count 1 and installed 1. Returns false when the insert yields rowId -1 or an exception
     * is thrown; update returns a row count, which is never negative, so the update path reports
     * true.
     */
    private boolean insertOrUpdate(String className, String packageName) {
        try {
            SortFavorite deskFavorite = null;
            Cursor cursor = mHelper.getWritableDatabase().query("favorite", null, "componentName=?",
                    new String[] {
                            className}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int colId = cursor.getColumnIndex("_id");
                int colComponentName = cursor.getColumnIndex("componentName");
                int colPackage = cursor.getColumnIndex("package");
                int colInstalled = cursor.getColumnIndex("installed");
                int colCount = cursor.getColumnIndex("count");
                int colLastAccess = cursor.getColumnIndex("lastAccess");

                deskFavorite = new SortFavorite();
                deskFavorite._id = cursor.getInt(colId);
                deskFavorite.mComponentName = cursor.getString(colComponentName);
                deskFavorite.mPackage = cursor.getString(colPackage);
                deskFavorite.mCount = cursor.getInt(colCount);
                deskFavorite.mInstalled = cursor.getInt(colInstalled);
                deskFavorite.mLastAccess = cursor.getInt(colLastAccess);
                cursor.close();
            }
            ContentValues values = new ContentValues();
            int nRet = 0;
            if (deskFavorite == null) {
                values.put("componentName", className);
                values.put("package", packageName);
                values.put("installed", 1);
                values.put("count", 1);
                values.put("lastAccess", System.currentTimeMillis());

                long rowId = mHelper.getWritableDatabase().insert("favorite", null, values);
                nRet = rowId == -1 ? -1 : 0;
            } else {
                values.put("count", deskFavorite.mCount + 1);
                values.put("lastAccess", System.currentTimeMillis());

                nRet = mHelper.getWritableDatabase().update("favorite", values, "_id=?",
                        new String[] {
                                deskFavorite._id + ""});
            }

            return nRet >= 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs the package delete on an AsyncTask, then under the manager lock drops queued components
     * from that package so a later flush does not write them back, and marks the list dirty.
     */
    public final void deleteItemFromDB(final String packageName) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                deleteFavoriteItem(packageName);
                synchronized (DrawerSortByFavoriteManager.this) {
                List<ComponentName> shouldInsertItemList = mShouldInsertItemList;
                if(shouldInsertItemList != null && !shouldInsertItemList.isEmpty()){
                    Iterator<ComponentName> iterator = mShouldInsertItemList.iterator();
                    while (iterator.hasNext()){
                        ComponentName componentName = iterator.next();
                        if(componentName.getPackageName().equals(packageName)){
                            iterator.remove();
                        }
                    }
                }
                isInsertOrUpdate = true;
                }
                return null;
            }
        }.execute();
    }

    /**
     * When clean, returns a copy of the cached result. Otherwise it loads the table into
     * mRecentApps if that cache is empty, puts queued components newest first ahead of it, and
     * keeps the first occurrence of each string. Example: queue [A, B] and table [B, C] give [B,
     * A, B, C], which becomes [B, A, C]. Callers always get a copy, so changing it leaves the
     * cache untouched.
     */
    public final synchronized List<String> getRecentsFavoriteList() {
        if (!isInsertOrUpdate) {
            return new ArrayList<>(mRetApps);
        } else {
            synchronized (mRecentApps) {
                if (mRecentApps.size() <= 0) {
                    {
                        final List<String> components = new ArrayList<String>();
                        Cursor sRecentCursor = null;
                        try {
                            // Only componentName is read; ordering by lastAccess DESC puts the
                            // most recently opened component first.
                            sRecentCursor = mHelper.getWritableDatabase().query("favorite",
                                    new String[] {
                                            "componentName"}, null, null, null, null,
                                    "lastAccess DESC");
                            int colComponentName = sRecentCursor.getColumnIndex("componentName");
                            if (sRecentCursor.moveToFirst()) {
                                do {
                                    components.add(sRecentCursor.getString(colComponentName));
                                } while (sRecentCursor.moveToNext());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (sRecentCursor != null) {
                                try {
                                    sRecentCursor.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                        mRecentApps.addAll(components);
                    }
                }
            }

            List<String> featureComps = new ArrayList<>();
            if (mShouldInsertItemList.size() > 0) {
                // Walks the queue backwards so the latest launch comes first.
                for (int i = mShouldInsertItemList.size() - 1; i >= 0; i--) {
                    featureComps.add(mShouldInsertItemList.get(i).flattenToString());
                }
            }
            featureComps.addAll(mRecentApps);

            // Filter out duplicate components.
            mRetApps.clear();
            for (int i = 0; i < featureComps.size(); ++i) {
                String component = featureComps.get(i);
                if (!mRetApps.contains(component)) {
                    mRetApps.add(component);
                }
            }
            // Clearing the flag lets later calls return the cached copy until an insert or delete
            // sets it again.
            isInsertOrUpdate = false;
            return new ArrayList<>(mRetApps);
        }

    }

    /**
     * Keeps the application context, so the singleton holds no reference to the calling activity.
     */
    public static DrawerSortByFavoriteManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DrawerSortByFavoriteManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Queues a launch and marks the list dirty; the queue is flushed only once it exceeds three
     * entries, so the fourth queued launch starts an InsertAsyncTask that writes all four.
     */
    public final synchronized void insertOrUpdate(ComponentName component) {
        mShouldInsertItemList.add(component);
        isInsertOrUpdate = true;
        if (mShouldInsertItemList.size() > 3) {
            InsertAsyncTask task = new InsertAsyncTask(this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Holds the manager weakly so a pending task does not keep it alive; if it is gone, the task
     * does nothing.
     */
    static final class InsertAsyncTask extends AsyncTask<Void, Void, Void> {
        List<ComponentName> list;
        WeakReference<DrawerSortByFavoriteManager> weakReference;

        InsertAsyncTask(DrawerSortByFavoriteManager recentsSharedPrefsManager) {
            this.weakReference = new WeakReference<>(recentsSharedPrefsManager);
        }

        @Override
        protected Void doInBackground(Void... params) {
            DrawerSortByFavoriteManager dmanager = this.weakReference.get();
            if (dmanager == null) {
                return null;
            }
            // Writes each snapshot entry in order, so a component queued twice has its count
            // raised twice.
            for (ComponentName componentName : list) {
                dmanager.insertOrUpdate(componentName.flattenToString(), componentName.getPackageName());
            }
            // Clearing mRecentApps forces the rebuild to query the table again, which now holds
            // the rows just written.
            synchronized (dmanager) {
                dmanager.isInsertOrUpdate = true;
                dmanager.mRecentApps.clear();
                dmanager.getRecentsFavoriteList();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DrawerSortByFavoriteManager dmanager = this.weakReference.get();
            if (dmanager == null) {
                return;
            }
            this.list = new ArrayList<>(dmanager.mShouldInsertItemList);
            dmanager.mShouldInsertItemList.clear();
        }
    }
}
