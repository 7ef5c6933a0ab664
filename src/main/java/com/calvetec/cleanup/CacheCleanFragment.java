/*
 * Scans device storage for reclaimable space and lets the user delete it, in four fixed groups
 * (app caches, temp fragments, apk files, big files) plus one group per installed app whose cache
 * paths come from a database. onCreateView builds the four groups, then starts a loader thread,
 * ScanTask and the AppInfoLoader task in parallel. Each scan stage reports by sending messages 1
 * to 4 to MessageHandler, which builds the expandable list once all four have arrived. CleanTask
 * then deletes the checked entries and rebuilds the affected child lists. groupsData and
 * childItemsByGroup are parallel lists: position i of one describes position i of the other.
 */
package com.calvetec.cleanup;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calvetec.battery.R;
import com.calvetec.clean.AppCache;
import com.calvetec.clean.AppConfig;
import com.calvetec.clean.AppInfoItem;
import com.calvetec.clean.AppInfoLoader;
import com.calvetec.clean.ApkFile;
import com.calvetec.clean.CacheItem;
import com.calvetec.clean.CacheListAdapter;
import com.calvetec.clean.CacheScanner;
import com.calvetec.clean.FileSizeUtil;
import com.calvetec.database.CacheDatabase;
import com.calvetec.util.StorageManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives the app-cache scan result from AppInfoLoader through onScanResult, after onCreateView
 * registers it with setScanListener.
 */
public final class CacheCleanFragment extends Fragment implements AppInfoLoader.ScanListener {
    /**
     * The size fields are static, so they are shared by every instance and outlive the fragment;
     * onCreateView sets them back to zero each time the view is built.
     */
    public static long cacheSize=0;
    /** 零散碎片 */
    public static long tempSize=0;
    /** 安装包 */
    public static long apkSize=0;
    /**
     * Total of the other-app caches; loadOtherAppCaches adds to it and CleanTask subtracts each
     * deleted entry's recorded size.
     */
    public static long otherSize=0;
    public static long bigFileSize=0;
    /**
     * Added to totalFreed after each clean and shown in the toast, then reset to zero in
     * CleanTask.onPostExecute.
     */
    public static long freedSize=0;
    /** 正在扫描的app名字 */
    public static String lastAppLabel;
    ListView listView;
    ExpandableListView expandableListView;
    TextView totalSizeView ;
    TextView statusView ;
    TextView loadingView;
    /** 最近删除的文件名 */
    public static String lastDeletedName ;
    /**
     * Static, so when getStorageLocation throws in onCreateView the value from an earlier view, or
     * null on first use, stays in place.
     */
    static StorageManager.StorageLocation storageLocation;
    static StorageManager storageManager = StorageManager.getInstance();
    /**
     * During a clean, holds the child lists of other-app groups that were checked as a whole, so
     * they can be removed from childItemsByGroup after the loop.
     */
    private List<List<Map<String, CacheItem>>> removedChildLists = new ArrayList<List<Map<String,CacheItem>>>();
    public FileSizeUtil fileSizeUtil;
    AppInfoLoader appInfoLoader;
    CacheScanner cacheScanner;
    /** 扫描所有文件 */
    ScanTask scanTask;
    /**
     * Loaded once by loadOtherAppCaches and then kept for the life of the process, because the
     * field is static.
     */
    static List<ApplicationInfo> installedApps = null;
    List<AppInfoItem> cacheFiles = new ArrayList<AppInfoItem>();
    /**
     * Top-level groups of the result list: positions 0 to 3 are the fixed categories, and
     * other-app groups are appended from position 4 on. Each map holds its GroupInfo under the key
     * "group".
     */
    List<Map<String,GroupInfo>> groupsData = new ArrayList<Map<String,GroupInfo>>();
    /**扫描过程中列表显示的分组*/
    List<Map<String,GroupInfo>> groupsCopy = new ArrayList<Map<String,GroupInfo>>();
    /**其它应用缓存的分组；清理时存放要整体移除的分组*/
    List<Map<String,GroupInfo>> otherAppGroups = new ArrayList<Map<String,GroupInfo>>();
    /**
     * Child rows of group 0, each map holding a CacheItem under "cache". The next lists use the
     * keys "temp", "apk" and "big", and the other-app lists use "otherCache"; CleanTask reads
     * items by these keys.
     */
    List<Map<String,CacheItem>> cacheItems = new ArrayList<Map<String,CacheItem>>();
    List<Map<String,CacheItem>> tempItems = new ArrayList<Map<String,CacheItem>>();
    List<Map<String,CacheItem>> apkItems = new ArrayList<Map<String,CacheItem>>();
    List<Map<String,CacheItem>> bigItems = new ArrayList<Map<String,CacheItem>>();
    /**
     * One child list per other-app group, kept in the same order as otherAppGroups so the two can
     * be appended side by side to groupsData and childItemsByGroup.
     */
    List<List<Map<String,CacheItem>>> otherAppItems = new ArrayList<List<Map<String,CacheItem>>>();
    /**
     * Child lists indexed like groupsData; it stays empty until MessageHandler builds the list, so
     * index access before then throws.
     */
    List<List<Map<String,CacheItem>>> childItemsByGroup = new ArrayList<List<Map<String,CacheItem>>>();
    CacheListAdapter cacheAdapter;
    GroupAdapter groupAdapter;
    /**显示其它应用的缓存*/
    List<AppCache> otherAppCaches = new ArrayList<AppCache>();
    /**是否继续收集其它应用的缓存分组*/
    boolean includeOtherApps = true;
    /**是否正在清理缓存文件*/
    boolean cleaning = false;
    /**额外扫描的存储目录*/
    public static File customCacheDir;
    /**额外存储目录路径的长度*/
    public static int pathPrefixLength; 
    /**
     * Database cache paths are joined to this by plain string concatenation, so each stored path
     * has to begin with a separator to name a file inside this directory.
     */
    File externalDir = Environment.getExternalStorageDirectory();
    Button clearButton ;
    /**
     * Makes sortCacheFiles return at once when a sort is already underway.
     */
    private boolean sorting;
    /**
     * Chooses which cursor column supplies the app name in loadOtherAppCaches: column 1 when the
     * country is CN, column 2 otherwise.
     */
    boolean isChinaLocale=false;
    /**更新界面*/
    Runnable uiRefresher  = new UiRefresher(this);
    /**更新列表*/
    Runnable listRefresher = new ListRefresher(this);
    /**
     * One icon per fixed group; GroupAdapter.getView indexes it by row position.
     */
    private int[] groupIcons={R.drawable.x,R.drawable.z,R.drawable.n,R.drawable.s}; 
    /**累计释放的空间*/
    long totalFreed = 0; 
    /**
     * Receives the stage messages: 1 is the app-cache result, 2 and 3 come from ScanTask, and 4
     * comes from ScanTask and from loadOtherAppCaches.
     */
    final MessageHandler uiHandler = new MessageHandler();
    /**
     * ScanTask joins this thread, so ScanTask.onPostExecute sends its messages only after this
     * thread has finished.
     */
    private Thread loaderThread;
    /**
     * Runs RefreshTask every 50 ms while scanning; MessageHandler cancels it once the result list
     * is built.
     */
    Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Runs ListTimerTask every 50 ms after the result list is shown; onDestroy cancels it if it
     * was started.
     */
    Timer listTimer;
    TimerTask listTimerTask;
    @Override
    public void onAttach(Activity app) {
        super.onAttach(app);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.p, container, false);
        // If getStorageLocation throws ArrayIndexOutOfBoundsException, the exception is swallowed
        // and the static storageLocation keeps its old value.
        try {
            storageLocation = storageManager.getStorageLocation();
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        cacheScanner = new CacheScanner(getActivity());
        clearButton = (Button) contentView.findViewById(R.id.A);
        clearButton.setClickable(false);
        listView = (ListView) contentView.findViewById(R.id.o);
        expandableListView = (ExpandableListView) contentView.findViewById(R.id.R);
        totalSizeView = (TextView) contentView.findViewById(R.id.c);
        loadingView = (TextView) contentView.findViewById(R.id.ax);
        loadingView.setText(this.getResources().getString(R.string.ag));
        // These statics survive from any earlier instance, so they are zeroed before new scans add
        // to them.
        freedSize=0;
        cacheSize=0;
        otherSize=0;
        apkSize=0;
        tempSize=0;
        bigFileSize=0;
        lastDeletedName = null;
        statusView = (TextView) contentView.findViewById(R.id.av);
        fileSizeUtil = new FileSizeUtil();

        // Compares the country code of the default locale with "CN".
        if("CN".equals(Locale.getDefault().getCountry())) {
            isChinaLocale = true;
        }
        //显示到一级列表
        Map<String,GroupInfo>  groupInfoMap;
        // Builds the four fixed groups in the order the rest of the code relies on: scanBigFiles
        // writes position 3, scanApkFiles position 2, buildTempGroup position 1, and CleanTask
        // position 0. Each group starts with size 0 and no icon.
        groupInfoMap=new HashMap<String,GroupInfo>();
        groupInfoMap.put("group",new GroupInfo(this.getResources().getString(R.string.ai), 0, null));
        Map<String,GroupInfo>  groupInfoMap2;
        groupInfoMap2=new HashMap<String,GroupInfo>();
        groupInfoMap2.put("group",new GroupInfo(this.getResources().getString(R.string.ak), 0, null));
        Map<String,GroupInfo>  groupInfoMap3;
        groupInfoMap3=new HashMap<String,GroupInfo>();
        groupInfoMap3.put("group",new GroupInfo(this.getResources().getString(R.string.d), 0, null));
        Map<String,GroupInfo>  groupInfoMap4;
        groupInfoMap4=new HashMap<String,GroupInfo>();
        groupInfoMap4.put("group",new GroupInfo(this.getResources().getString(R.string.h), 0, null));
        groupsData.add(groupInfoMap);
        groupsData.add(groupInfoMap2);
        groupsData.add(groupInfoMap3);
        groupsData.add(groupInfoMap4);   
        // groupsCopy receives the same map objects, so any size written into a GroupInfo in
        // groupsData is also seen through groupsCopy.
        groupsCopy.addAll(groupsData);
        // Started before ScanTask so the join in ScanTask.doInBackground has a running thread to
        // wait for.
        loaderThread = new Thread(new LoaderRunnable(this));
        loaderThread.start();
        // Stays 0 unless ScanTask scans customCacheDir, which then sets it to the length of that
        // directory's absolute path.
        pathPrefixLength = 0;
        //优先使用与默认外部存储不同的存储位置
        if(storageLocation != null && storageLocation.getPath() != null && 
                new File(storageLocation.getPath()).isDirectory() && 
                !storageLocation.getPath().equals(Environment.getExternalStorageDirectory().toString())) {
            // Used only when the storage location is a real directory that differs from the
            // default external storage. Because customCacheDir is static, it keeps an earlier
            // value when neither branch applies.
            customCacheDir = new File(storageLocation.getPath());
        }
        else if( AppConfig.storagePath != null && new File(AppConfig.storagePath).isDirectory()) {
            // Fallback to the configured storage path, provided that path is a directory.
            customCacheDir = new File(AppConfig.storagePath);
        }

        // The progress list shows the four groups in groupsCopy, and the adapter sizes
        // checkedFlags to match, with four entries.
        groupAdapter = new GroupAdapter(getActivity(), groupsCopy);
        listView.setAdapter(groupAdapter);
        if(!statusView.isShown()) {
            statusView.setVisibility(View.VISIBLE);
        }
        refreshTask = new RefreshTask(this);
        refreshTimer = new Timer();
        //延时0毫秒，间隔50毫秒
        refreshTimer.schedule(refreshTask, 0, 50);
        appInfoLoader = new AppInfoLoader(getActivity().getPackageManager(), getContext());
        //设置扫描回调
        appInfoLoader.setScanListener(this);
        //开始扫描
        scanTask = new ScanTask();
        clearButton.setOnClickListener(new ClearClickListener(this));
        // Any failure to queue the scan task is rethrown as a RuntimeException.
        try {
            scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            throw new RuntimeException("Package manager has died", e);
        }
        //开启扫描各种缓存
        appInfoLoader.running = true;
        // running is set before the task is queued. The app-cache scan then runs alongside
        // ScanTask on the shared thread pool.
        appInfoLoader.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return contentView;
    }
    /**
     * 按大小对缓存列表排序
     */
    public final void sortCacheFiles() {
        // The sort is skipped rather than queued when one is already in progress.
        if(sorting) {
            return;
        }
        sorting = true;
        // Locks cacheFiles while sorting it with AppInfoComparator.
        synchronized (cacheFiles) {
            Collections.sort(cacheFiles, new AppInfoComparator(this));
        }
        sorting = false;
    }


    /**
     * 遍历大文件，并用封装对象管理
     */
    final void scanBigFiles() {
        // Recomputes the total from scratch but appends to bigItems, so a caller rebuilding the
        // group must clear bigItems first, as CleanTask does. For example, files of 10 MB and 5 MB
        // give bigFileSize 15 MB.
        bigFileSize = 0;
        try {
            // Sorts cacheScanner.bigFiles in place, so the child rows follow the same order as
            // that list and CleanTask can match a row to a file by index. If the sort throws, the
            // old order is kept.
            Collections.sort(cacheScanner.bigFiles, new FileSizeComparator(this));
        } catch (Exception e) { }
        for(File file : cacheScanner.bigFiles) {
            CacheItem cacheItem = new CacheItem();
            cacheItem.setName(file.getName());
            cacheItem.setSize(file.length());
            bigFileSize += file.length();
            Map<String, CacheItem>  cacheItemMap;
            cacheItemMap = new HashMap<String, CacheItem>();
            cacheItemMap.put("big", cacheItem);
            bigItems.add(cacheItemMap);
        }
        groupsData.get(3).get("group").size = bigFileSize;
    }
    /**
     * 扫描所有apk文件
     */
    final void scanApkFiles() {
        apkSize=0;
        // Null entries get no row. After each added file the group-2 size is updated so the shown
        // total grows as files are added.
        for(ApkFile apkFile: cacheScanner.getApkFiles()) {
            CacheItem cacheItem = new CacheItem();
            if (apkFile != null) {
                cacheItem.setApkFile(apkFile);
                Map<String, CacheItem> cacheItemMap = new HashMap<String, CacheItem>();
                cacheItemMap.put("apk", cacheItem);
                apkItems.add(cacheItemMap);
                apkSize+=apkFile.getSize();
                groupsData.get(2).get("group").size=apkSize;
            }
        }
        // Written again after the loop so the group size becomes 0 when there are no apk files.
        groupsData.get(2).get("group").size=apkSize;
    }

    final void buildTempGroup() {
        // getResources needs the fragment to be attached, so nothing is built while it is
        // detached.
        if (getActivity() == null) {
            return;
        }
        // Adds four rows in a fixed order: residual files, junk files, empty files, empty
        // directories. CleanTask passes a checked row's position to cacheScanner.clearCategory, so
        // this order must not change. Like the other builders, it appends, so tempItems is cleared
        // before any rebuild.
        CacheItem cacheItem16 = new CacheItem();
        cacheItem16.setName(getResources().getString(R.string.G));
        cacheItem16.setFiles(cacheScanner.residualFiles);
        cacheItem16.setSize(cacheScanner.residualSize);
        Map<String , CacheItem>  cacheItemMap16;
        cacheItemMap16 = new HashMap<String , CacheItem>();
        cacheItemMap16.put("temp", cacheItem16);
        tempItems.add(cacheItemMap16);
        CacheItem cacheItem2 = new CacheItem();
        cacheItem2.setName(getResources().getString(R.string.C));
        cacheItem2.setFiles(cacheScanner.junkFiles);
        cacheItem2.setSize(cacheScanner.junkSize);
        Map<String , CacheItem> cacheItemMap2;
        cacheItemMap2=new HashMap<String , CacheItem>();
        cacheItemMap2.put("temp", cacheItem2);
        tempItems.add(cacheItemMap2);
        CacheItem cacheItem3 = new CacheItem();
        cacheItem3.setName(getResources().getString(R.string.aa));
        cacheItem3.setFiles(cacheScanner.emptyFiles);
        cacheItem3.setSize(cacheScanner.emptyFilesSize);
        Map<String , CacheItem>  cacheItemMap3;
        cacheItemMap3=new HashMap<String , CacheItem>();
        cacheItemMap3.put("temp", cacheItem3);
        tempItems.add(cacheItemMap3);
        CacheItem cacheItem4 = new CacheItem();
        cacheItem4.setName(getResources().getString(R.string.aw));
        cacheItem4.setFiles(cacheScanner.emptyDirs);
        cacheItem4.setSize(cacheScanner.emptyDirsSize);
        Map<String , CacheItem>  cacheItemMap4;
        cacheItemMap4=new HashMap<String , CacheItem>();
        cacheItemMap4.put("temp", cacheItem4);
        tempItems.add(cacheItemMap4);
        // The group total is the sum of the four parts; for example, 2 + 3 + 0 + 1 MB gives 6 MB.
        tempSize = cacheScanner.residualSize+cacheScanner.junkSize+cacheScanner.emptyFilesSize+cacheScanner.emptyDirsSize;
        groupsData.get(1).get("group").size = tempSize;
    }
    /**
     * 读取数据库中各应用的缓存路径，按已安装应用整理出其它应用的缓存分组
     */
    void loadOtherAppCaches() throws Exception {
        // Cursor columns used: 3 holds the package name, 1 or 2 the app name, and 4 the cache path
        // relative to externalDir.
        Cursor cursor = CacheDatabase.queryCachePaths(getActivity().getContentResolver());
        if (cursor != null) {
            cursor.moveToFirst();
            do {
                String packageName = cursor.getString(3);
                String appName = cursor.getString(isChinaLocale ? 1 : 2);
                String path = cursor.getString(4);
                File file = new File(externalDir + path);
                long size;
                // Size comes from getDirectorySize for a directory and from
                // FileInputStream.available() for a plain file. Any other case counts as 0, and
                // entries with size 0 get no AppCache.
                if (file.exists()) {
                    if (file.isDirectory()) {
                        size = fileSizeUtil.getDirectorySize(file);
                    } else if (file.isFile()) {
                        if (file.exists()) {
                            FileInputStream stream = new FileInputStream(file);
                            size = stream.available();
                            stream.close();
                        } else {
                            file.createNewFile();
                            size = 0;
                        }
                    } else {
                        size = 0;
                    }
                } else {
                    size = 0;
                }
                if (size != 0) {
                    AppCache appCache = new AppCache(appName, packageName, path, size);
                    otherAppCaches.add(appCache);
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        // Sorted with AppCacheComparator before grouping, so the child rows inside each app group
        // follow that order.
        Collections.sort(otherAppCaches, new AppCacheComparator(this));
        if (installedApps == null) {
            installedApps = getActivity().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        }
        // For each installed package, collects every AppCache whose package matches and whose path
        // still exists. Each such package becomes one group with the summed size and the app's
        // label and icon.
        for (ApplicationInfo info : installedApps) {
            // MessageHandler sets includeOtherApps to false when it builds the list, so groups are
            // no longer collected after that point.
            if (includeOtherApps) {
                List<Map<String, CacheItem>> childList = new ArrayList<Map<String, CacheItem>>();
                long appCacheSize = 0;
                for (AppCache appCache : otherAppCaches) {
                    if (info.packageName.equals(appCache.getPackageName())
                            && new File(externalDir + appCache.getPath()).exists()) {
                        Map<String, CacheItem> cacheItemMap = new HashMap<String, CacheItem>();
                        cacheItemMap.put("otherCache", new CacheItem(appCache));
                        childList.add(cacheItemMap);
                        appCacheSize += appCache.getSize();
                        otherSize += appCache.getSize();
                    }
                }
                if (!childList.isEmpty()) {
                    Map<String, GroupInfo> groupInfoMap = new HashMap<String, GroupInfo>();
                    groupInfoMap.put("group",
                            new GroupInfo(info.loadLabel(getActivity().getPackageManager()).toString(), appCacheSize,
                            info.loadIcon(getActivity().getPackageManager())));
                    // Groups and their child lists are added as a pair, so their positions match
                    // at this point.
                    otherAppGroups.add(groupInfoMap);
                    otherAppItems.add(childList);
                    lastAppLabel = info.loadLabel(getActivity().getPackageManager()).toString();
                }
            }
        }
        // The two parallel lists are sorted by separate comparators, so each group stays paired
        // with its own children only if both comparators produce the same order.
        Collections.sort(otherAppGroups, new GroupComparator(this));
        Collections.sort(otherAppItems, new OtherCacheComparator(this));
        // Marks the other-app stage as done (flag 3 in MessageHandler).
        uiHandler.sendMessage(uiHandler.obtainMessage(4));
        new StringBuilder("getCursorData: done  mCopyOtherAppCacheGroup.size()=").append(otherAppGroups.size());
    }
    @Override
    public void onScanResult(List<AppInfoItem> result) {
        // Replaces rather than merges earlier results, then sorts them and reports stage 1.
        cacheFiles.clear();
        cacheFiles.addAll(result);
        sortCacheFiles();
        uiHandler.sendMessage(uiHandler.obtainMessage(1));
    }
    @Override
    public void onDestroy() {
        // Stops both scanners and cancels the tasks, timers and pending handler messages, so no
        // scan callback updates the views after the fragment is gone.
        appInfoLoader.running = false;
        cacheScanner.running = false;
        if(appInfoLoader != null && appInfoLoader.task.getStatus() == AsyncTask.Status.RUNNING) {
            appInfoLoader.task.cancel(true);
        }
        if(scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            scanTask.cancel(true);
        }
        refreshTimer.cancel();
        refreshTask.cancel();
        if(listTimer != null) {
            listTimer.cancel();
        }
        if(listTimerTask != null){
            listTimerTask.cancel();
        }
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        Log.e("Tag", "onDestroy");
    }
    
    @Override
    public void clearCacheGroup(){
        // Needs the child lists to have been built first; before that, position 0 does not exist
        // and get(0) throws.
        childItemsByGroup.get(0).clear();
    }
    /**
     * 扫描所有存储设备
     *
     */
    public final class ScanTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... params) {
            // Calls clearCategory(1) before any scanning starts.
            cacheScanner.clearCategory(1);
            cacheScanner.scanDirectory(externalDir);
            cacheScanner.scanStorage(externalDir);
            if (customCacheDir != null && customCacheDir.isDirectory()) {
                // For example, a custom directory at "/storage/sdcard1" sets pathPrefixLength to
                // 16.
                pathPrefixLength = customCacheDir.getAbsolutePath().length();
                cacheScanner.scanDirectory(customCacheDir);
                cacheScanner.scanExtraStorage(customCacheDir);
            }
            try {
                // Waits for the loader thread so the completion messages follow its work; an
                // interruption ends the wait without an error.
                loaderThread.join();
            } catch (InterruptedException e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Reports stages 2, 3 and 4 together. Message 4 may also arrive from
            // loadOtherAppCaches, and a repeat only sets the same flag again.
            uiHandler.sendMessage(uiHandler.obtainMessage(2));
            uiHandler.sendMessage(uiHandler.obtainMessage(3));
            uiHandler.sendMessage(uiHandler.obtainMessage(4));
            super.onPostExecute(result);
        }
    }
    /**
     * 删除指定文件
     *
     */
    public final class CleanTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected void onPreExecute() {
            // The list shows copies while the clean changes the groups and their items
            List<List<Map<String, CacheItem>>> shownChildren = new ArrayList<>();
            // Gives the adapter copied group and child lists, so the list shown stays stable while
            // doInBackground clears, replaces and removes entries in the live lists.
            for (List<Map<String, CacheItem>> children : childItemsByGroup) {
                shownChildren.add(new ArrayList<>(children));
            }
            cacheAdapter.setGroups(new ArrayList<>(groupsData));
            cacheAdapter.setChildren(shownChildren);
        }
        @Override
        protected Void doInBackground(Void... params) {
            boolean changed = false;
            cleaning = true;
            // A group whose adapter flag is set is cleaned as a whole. Otherwise only its checked
            // child rows are cleaned. Each group's flag is reset to false once it is handled.
            if (cacheAdapter.checked[0]) {
                appInfoLoader.clearCache(cacheSize);
                cacheAdapter.checked[0] = false;
                cacheSize = 0;
                groupsData.get(0).get("group").size = 0;
                // Empties the child list in place, so childItemsByGroup keeps pointing at the same
                // list.
                childItemsByGroup.get(0).clear();
            }
            if(cacheAdapter.checked[1]) {
                cacheScanner.cleanTempFiles();
                cacheAdapter.checked[1] = false;
                tempItems.clear();
                buildTempGroup();
                childItemsByGroup.set(1, tempItems);
            }
            else{
                changed=false;
                // A checked temp row at position i causes cacheScanner.clearCategory(i) to be
                // called, which relies on the row order set in buildTempGroup.
                for(int i = 0 ;i<childItemsByGroup.get(1).size();i++){
                    if(((CacheItem)childItemsByGroup.get(1).get(i).get("temp")).isChecked()) {
                        cacheScanner.clearCategory(i);
                        changed=true;
                    }
                }
                if(changed) {
                    tempItems.clear();
                    buildTempGroup();
                    childItemsByGroup.set(1, tempItems);
                }
            }

            if(cacheAdapter.checked[2]) {
                cacheAdapter.checked[2] = false;
                List<ApkFile> apkFiles = cacheScanner.getApkFiles();
                if (apkFiles != null) {
                    for (ApkFile apkFile: apkFiles) {
                        if(apkFile != null) {
                            // Only paths that are plain files are deleted; lastDeletedName ends up
                            // holding the name of the last one.
                            File file = new File(apkFile.getPath());
                            if(file.isFile()){
                                lastDeletedName = file.getName();
                                file.delete();
                            }
                        }
                    }
                }
                // Calls clearCategory(5), then rebuilds the apk rows from whatever getApkFiles
                // returns afterwards.
                cacheScanner.clearCategory(5);
                apkItems.clear();
                scanApkFiles();
                childItemsByGroup.set(2, apkItems);
            }
            else {
                int index = 0;
                List<ApkFile> apkFiles = cacheScanner.getApkFiles();
                changed = false;
                List<ApkFile> apkFilesRemoved = new ArrayList<>();
                // Pairs child row i with apkFiles entry i. The index check skips rows that have no
                // matching file, and deleted entries are taken out of apkFiles before the rows are
                // rebuilt.
                while (index < childItemsByGroup.get(2).size()) {
                    if(((CacheItem)childItemsByGroup.get(2).get(index).get("apk")).isChecked()
                            && index < apkFiles.size() && apkFiles.get(index) != null) {
                        File file = new File((apkFiles.get(index)).getPath());
                        lastDeletedName = file.getName();
                        file.delete();
                        apkFilesRemoved.add(apkFiles.get(index));
                        changed=true;
                    }
                    index++;
                }
                apkFiles.removeAll(apkFilesRemoved);
                if(changed == true) {
                    apkItems.clear();
                    scanApkFiles();
                    childItemsByGroup.set(2, apkItems);
                }
            }

            if (cacheAdapter.checked[3]) {
                cacheAdapter.checked[3] = false;
                // Calls clearCategory(4) and marks the group as changed so its rows are rebuilt
                // below.
                cacheScanner.clearCategory(4);
                changed = true;
            } else {
                changed = false;
                int index = 0;
                List<File> filesRemoved = new ArrayList<>();
                // Pairs child row i with bigFiles entry i, which holds because scanBigFiles builds
                // the rows from the sorted bigFiles list. A file that no longer exists is still
                // dropped from the list.
                while (index < childItemsByGroup.get(3).size()) {
                    if(((CacheItem)childItemsByGroup.get(3).get(index).get("big")).isChecked() && index < cacheScanner.bigFiles.size() && cacheScanner.bigFiles.get(index) != null) {
                        File file = new File(cacheScanner.bigFiles.get(index).getPath());
                        if (file.exists()) {
                            lastDeletedName = file.getName();
                            file.delete();
                        }
                        filesRemoved.add(cacheScanner.bigFiles.get(index));
                        changed=true;
                    }
                    index++;
                }
                cacheScanner.bigFiles.removeAll(filesRemoved);
            }
            // Set by either branch above, so the big-file rows are rebuilt after a whole-group
            // clean or after any single deletion.
            if(changed) {
                bigItems.clear();
                scanBigFiles();
                childItemsByGroup.set(3, bigItems);
            }

            removedChildLists.clear();
            // otherAppGroups is reused here to collect the groups to remove, so the collected
            // other-app groups are discarded.
            otherAppGroups.clear();
            
            // Positions 4 and above are other-app groups. Their adapter flags and child lists
            // share those positions.
            int count = 4;
            int removedCount = 0;
            //处理上面未处理的组
            for(; count < cacheAdapter.checked.length; count++){
                if(count<cacheAdapter.checked.length&&cacheAdapter.checked[count]){
                    if (count < childItemsByGroup.size() && count < groupsData.size()) {
                        removedChildLists.add(childItemsByGroup.get(count));
                        otherAppGroups.add(groupsData.get(count));

                        List<Map<String,CacheItem>> childList = childItemsByGroup.get(count);
                        if (childList != null) {
                            for(Map<String ,CacheItem> map : childList) {
                                // Every child in these groups is read under "otherCache".
                                // otherSize is reduced only for paths that still existed before
                                // deletion.
                                File file = new File(externalDir + map.get("otherCache").getAppCache().getPath());
                                if (file.exists()) { 
                                    fileSizeUtil.deleteFile(file);
                                    lastDeletedName = map.get("otherCache").getAppCache().getAppName();
                                    otherSize -= map.get("otherCache").getAppCache().getSize();
                                }
                            }
                        }
                        removedCount++;
                    }
                }
                else{
                    List<Map<String,CacheItem>> itemsRemoved= new ArrayList<Map<String, CacheItem>>();
                    if (count < childItemsByGroup.size() && count < groupsData.size()) {
                        for(int i=0;i<childItemsByGroup.get(count).size();i++){
                            // Reads the group size again on each pass and writes it back, so the
                            // subtractions add up. For example, a 30 MB group with a 10 MB row
                            // checked ends at 20 MB.
                            long size = (groupsData.get(count).get("group").size);
                            if (childItemsByGroup.get(count).get(i).get("otherCache").isChecked()) {
                                File file = new File(externalDir + childItemsByGroup.get(count).get(i).get("otherCache").getAppCache().getPath());
                                fileSizeUtil.deleteFile(file);
                                lastDeletedName = childItemsByGroup.get(count).get(i).get("otherCache").getAppCache().getPackageName();
                                size -= childItemsByGroup.get(count).get(i).get("otherCache").getAppCache().getSize();
                                otherSize -= childItemsByGroup.get(count).get(i).get("otherCache").getAppCache().getSize();
                                itemsRemoved.add(childItemsByGroup.get(count).get(i));
                            }
                            groupsData.get(count).get("group").size = size;
                        }
                        // Checked rows are removed after the loop, so the indices used inside the
                        // loop stay valid.
                        childItemsByGroup.get(count).removeAll(itemsRemoved);
                    }
                }
            }
            //移除整体清理掉的组
            groupsData.removeAll(otherAppGroups);
            // removeAll matches lists by equals, that is, element by element.
            childItemsByGroup.removeAll(removedChildLists);
            // Shrinks the flag array by the number of removed groups and resets every flag to
            // false; for example, 7 flags with 2 groups removed leaves 5.
            cacheAdapter.checked = new boolean[cacheAdapter.checked.length - removedCount];
            totalFreed += freedSize;
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // The toast needs an attached activity; the reset and the adapter update below run
            // either way.
            if (isAdded()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.X)
                        + FileSizeUtil.formatSize(freedSize), Toast.LENGTH_SHORT).show();
            }
            freedSize=0;
            cleaning = false;
            // Points the adapter back at the live lists, replacing the copies set in onPreExecute,
            // and re-enables the clear button.
            cacheAdapter.setGroups(groupsData);
            cacheAdapter.setChildren(childItemsByGroup);
            cacheAdapter.notifyDataSetChanged();
            clearButton.setClickable(true);
            super.onPostExecute(result);
        }
    }
    /**
     *缓存列表的适配器
     * 
     */
    final class GroupAdapter extends BaseAdapter {
        /**
         * Adapter for the progress list shown during scanning: one row per group with a spinner
         * that turns into a check mark once that group's stage is done.
         */
        private LayoutInflater inflater;
        private List<Map<String,GroupInfo>> groups;
        /**
         * One flag per row, sized when the adapter is built; MessageHandler sets entries to true
         * and nothing in this class resets them.
         */
        public boolean[] checkedFlags ;
        ViewHolder holder;
        public GroupAdapter(Context context, List<Map<String,GroupInfo>> data) {
            this.groups = data;
            this.inflater = LayoutInflater.from(context);
            checkedFlags = new boolean[data.size()];
        }
        /**
         * Swaps the list reference only; checkedFlags keeps its size.
         */
        public final void updateData(List<Map<String,GroupInfo>> data) {
            groups = data;
        }
        @Override
        public final int getCount() {
            return groups.size();
        }
        @Override
        public final Object getItem(int position) {
            return null;
        }
        @Override
        public final long getItemId(int position) {
            return 0;
        }
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.f, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.aO);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.ar);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.ab);
                holder.arrowIcon = (ImageView) convertView.findViewById(R.id.ad);
                holder.groupLayout = (RelativeLayout) convertView.findViewById(R.id.at);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // From API level 23 on, the layout of row 0 is hidden.
            if(Build.VERSION.SDK_INT>=23){
                if(position==0){
                    holder.groupLayout.setVisibility(View.GONE);
                }
            }
            // Uses the row position as the index into groupIcons, which holds four entries.
            holder.arrowIcon.setBackgroundResource(groupIcons[position]);
            holder.titleView.setText(groups.get(position).get("group").title);
            // Once a row is flagged, its spinner is hidden and the check icon shown.
            if(checkedFlags[position]) {
                holder.progressBar.setVisibility(View.GONE);
                holder.checkIcon.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
        //缓存列表某一组视图的引用
        private final class ViewHolder {
            public RelativeLayout groupLayout;
            public TextView titleView;
            public ProgressBar progressBar;
            public ImageView checkIcon;
            public ImageView arrowIcon;
        }
    }
    //各级列表某一组中的文本、图标等信息
    public final class GroupInfo {
        public String title; 
        public long size; 
        public Drawable icon ;
        public GroupInfo(String title, long size, Drawable icon) {
            this.title = title;
            this.size = size;
            this.icon = icon;
        }
    }

    /**
     * Collects the stage messages and builds the result list once all four stages have reported.
     */
    public final class MessageHandler extends Handler {
        /** 各项扫描是否完成 */
        private boolean[] doneFlags = new boolean[4];
        @Override
        public final void handleMessage(Message msg) {
            // Messages that arrive after the fragment is detached are dropped, since the handler
            // uses resources and views.
            if (!isAdded()) {
                return;
            }
            // A message with what 1 to 4 sets flag 0 to 3. Any other value changes no flag but
            // still runs the checks below.
            if(msg.what == 1) { 
                doneFlags[0] = true;
            }
            else if(msg.what == 2) { 
                doneFlags[1] = true;
            }
            else if(msg.what == 3) { 
                doneFlags[2] = true;
            }
            else if(msg.what == 4) { 
                doneFlags[3] = true;
            }
            //适配器中标志扫描的项目成功
            if (doneFlags[0]) {
                groupAdapter.checkedFlags[0] = true;
            }
            if (doneFlags[1]) {
                groupAdapter.checkedFlags[1] = true;
            }
            if (doneFlags[2]) {
                groupAdapter.checkedFlags[2] = true;
            }
            if (doneFlags[0] && doneFlags[1] && doneFlags[2] && doneFlags[3]) {
                clearButton.setText(getResources().getString(R.string.v));
                //从第一个界面进入到显示列表 
                if (cacheAdapter == null) {
                    includeOtherApps = false; //一进来第一次显示缓存
                    for(AppInfoItem item : cacheFiles) {
                        CacheItem cacheItem = new CacheItem();
                        cacheItem.setAppInfo(item);
                        Map<String , CacheItem>  cacheItemMap;
                        cacheItemMap = new HashMap<String , CacheItem>();
                        cacheItemMap.put("cache",cacheItem);
                        cacheItems.add(cacheItemMap);
                    }
                        buildTempGroup();
                        scanApkFiles();
                        scanBigFiles();
                        //把相应项目加到子列表中
                        childItemsByGroup.add(cacheItems);
                        childItemsByGroup.add(tempItems);
                        childItemsByGroup.add(apkItems);
                        childItemsByGroup.add(bigItems);
                    //更新缓存列表中每一组的size
                    groupsData.get(0).get("group").size = cacheSize;
                    groupsData.get(1).get("group").size = tempSize;
                    groupsData.get(2).get("group").size = apkSize;
                    groupsData.get(3).get("group").size = bigFileSize;
                    for (Map<String,GroupInfo> gmap : otherAppGroups) {
                        groupsData.add(gmap);
                    }
                    for(List<Map<String,CacheItem>> stringListMap : otherAppItems) {
                        childItemsByGroup.add(stringListMap);
                    }
                    // The expandable list works directly on groupsData and childItemsByGroup,
                    // which CleanTask later changes.
                    cacheAdapter = new CacheListAdapter(getActivity(), groupsData, childItemsByGroup);
                    expandableListView.setGroupIndicator(null);
                    expandableListView.setAdapter(cacheAdapter);
                    listTimer = new Timer();
                    listTimerTask = new ListTimerTask(CacheCleanFragment.this);
                    listTimer.schedule(listTimerTask, 0, 50);
                    // Replaces the scan-time refresh timer with the list timer, and swaps the
                    // progress list for the result view.
                    refreshTimer.cancel();
                    statusView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    }
}
