/*
 * Shows installed themes in a grid: a fixed set of three built-in entries chosen by device type,
 * followed by downloaded themes read from a JSON config file and kept only when their folder
 * exists on disk. loadThemes rebuilds themeList and positionByPackage together, and each entry's
 * applied flag comes from comparing its package with appliedPackage. initialize must run before
 * start: it finds the grid, sets its column count and registers a receiver for uninstall and apply
 * broadcasts; start builds the list and adapter once, reload rebuilds the list in place, and
 * release tears both down and unregisters the receiver. uninstallTheme can switch to a fallback
 * theme before removing an installed package or a downloaded theme's files.
 */
package com.welrovan.theme.store;

import com.analytics.tracker.ActivityLifecycleTracker;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.Toast;

import com.welrovan.theme.R;
import com.welrovan.theme.IconThemeLoader;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.DeviceUtils;
import com.welrovan.theme.store.util.PreviewFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineThemeView extends TabView {
    /**
     * Package of the applied theme; setThemePackage sets it (the app's own package when given
     * null) and uninstallTheme changes it when it falls back to another theme.
     */
    String appliedPackage;
    private GridView gridView;
    ProgressDialog progressDialog;
    ThemeGridAdapter adapter;
    /**
     * True until start first builds the adapter; release clears it so a later start does not
     * rebuild.
     */
    private boolean pendingLoad = true;
    Handler handler;
    Context context;
    private ThemeInfo defaultTheme;
    private ThemeInfo roundTheme;
    private ThemeInfo s8Theme;
    private ThemeInfo s8NoUnityTheme;
    private ThemeInfo nativeTheme;
    /**
     * Built-in entries first, then downloaded themes in sorted order.
     */
    List<ThemeInfo> themeList;
    /**
     * Maps a package name to that entry's index in themeList; rebuilt alongside it.
     */
    HashMap<String, Integer> positionByPackage;
    private BroadcastReceiver receiver;
    /**
     * When true, loadThemeWallpaper still looks up the resources but sets nothing and returns
     * false.
     */
    boolean wallpaperDisabled = false;

    public MineThemeView(Context context) {
        super(context);
        this.context = context;
        // Every constructor stores the context and inflates the layout directly into this view.
        inflateLayout();
    }

    public MineThemeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        inflateLayout();
    }

    public MineThemeView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        inflateLayout();
    }

    // Falls back to the second listed theme when the removed one is applied, then removes the theme.
    static void uninstallTheme(MineThemeView view, String packageName, int position, String themeName) {
        // Falls back only when the removed theme is the applied one and the list holds at least
        // two entries; index 1 is the round theme on most devices and the S8 variant without unity
        // on S8 or Note builds.
        if (TextUtils.equals(view.appliedPackage, packageName) && view.themeList.size() - 1 > 0) {
            ThemeInfo fallbackTheme = view.themeList.get(1);
            // If the fallback is already marked applied, no switch or dialog happens and only the
            // removal below runs.
            if (!fallbackTheme.applied) {
                ActivityLifecycleTracker.logEvent(view.getContext(), "theme_mine_click_apply_theme");
                view.progressDialog = new ProgressDialog(view.context);
                view.progressDialog.setMessage(view.context.getString(R.string.e));
                view.progressDialog.show();
                if (fallbackTheme.thirdParty) {
                    // The applied entry's index comes from the map, defaulting to 1 when
                    // appliedPackage is not listed; e.g. applied "com.oro.launcher.o" at index 0
                    // has its flag cleared.
                    int oldPosition = view.positionByPackage.get(view.appliedPackage) == null ? 1 : view.positionByPackage.get(view.appliedPackage).intValue();
                    view.themeList.get(oldPosition).applied = false;
                    view.appliedPackage = fallbackTheme.packageName;
                    fallbackTheme.applied = true;
                    String fileName = fallbackTheme.name;
                    // The apply action is built from this app's package name and, with setPackage,
                    // goes only to this app; the theme name is sent as both file name and theme
                    // name.
                    Intent intent = new Intent(view.context.getPackageName() + ".ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_FILE_NAME", fileName);
                    intent.putExtra("EXTRA_THEME_PKG", fallbackTheme.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", fallbackTheme.name);
                    intent.setPackage(view.context.getPackageName());
                    view.context.sendBroadcast(intent);
                    // Spaces are stripped for the folder, so "Blue Sky" gives PreviewFiles.baseDir
                    // + "BlueSky/wallpaper.jpg"; when that file is missing onApplyFinished
                    // dismisses the dialog at once.
                    String folderName = fallbackTheme.name.replace(" ", "").trim();
                    String wallpaperPath = PreviewFiles.baseDir + folderName + "/wallpaper.jpg";
                    if (PreviewFiles.exists(wallpaperPath)) {
                        new WallpaperApplyTask(view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{wallpaperPath});
                    } else {
                        view.onApplyFinished();
                    }
                } else {
                    view.handler.postDelayed(new MineThemeApplyRunnable(view), 100L);
                }
            }
        }
        // An installed package is uninstalled through DeviceUtils; otherwise the entry at position
        // is treated as downloaded files.
        if (DeviceUtils.isPackageInstalled(view.context, packageName)) {
            DeviceUtils.uninstallPackage(view.context, packageName);
        } else {
            String themePackage = view.themeList.get(position).packageName;
            // Skips the built-in package names and any name of 19 characters or fewer;
            // "com.welrovan.theme." is exactly 19 characters, so only downloaded themes with a
            // non-empty name pass.
            if (!TextUtils.equals("com.oro.launcher.Native", themePackage) && !TextUtils.equals("com.oro.launcher.o", themePackage)
                    && !TextUtils.equals("com.oro.launcher.o.round", themePackage)
                    && !TextUtils.equals("com.oro.launcher.o.teardrop", themePackage)
                    && !TextUtils.equals("com.oro.launcher.o.s8", themePackage)
                    && !TextUtils.equals("com.oro.launcher.o.s8_no_unity", themePackage)
                    && !TextUtils.equals("com.oro.launcher.o.ios", themePackage)
                    && !TextUtils.equals("com.oro.launcher.o.square", themePackage)
                    && !TextUtils.equals("com.oro.launcher.color_theme", themePackage) && themePackage.length() > 19) {
                // The zip name swaps spaces for %20, so "Blue Sky" gives "Blue%20Sky.zip"; both
                // are deleted only when the folder exists, after which the list is reloaded and
                // the uninstalled-theme broadcast is sent.
                File themeDir = new File(view.themeList.get(position).baseDir + themeName);
                File zipFile = new File(view.themeList.get(position).baseDir + themeName.replace(" ", "%20") + ".zip");
                if (themeDir.exists()) {
                    PreviewFiles.delete(themeDir.getPath());
                    PreviewFiles.delete(zipFile.getPath());
                    view.reload();
                    Intent intent = new Intent();
                    intent.setAction(ThemeActions.uninstalledThemeAction);
                    view.context.sendBroadcast(intent);
                }
            }
        }
        // Logged whatever the outcome, even when nothing was removed.
        ActivityLifecycleTracker.logEventValue(view.context, "ThemeStore", "uninstall");
    }

    private boolean isCurrentTheme(String themePackage) {
        // TextUtils.equals treats two nulls as equal and null against a string as unequal.
        return TextUtils.equals(themePackage, appliedPackage);
    }

    private void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.j, this, true);
    }

    private void loadThemes() {
        String str;
        // Reusing or creating both containers means each call starts from an empty list and map.
        if (themeList != null) {
            themeList.clear();
        } else {
            themeList = new ArrayList<>();
        }
        if (positionByPackage == null) {
            positionByPackage = new HashMap<>();
        } else {
            positionByPackage.clear();
        }
        JSONObject jSONObject = null;
        JSONObject jSONObject2 = null;
        // A failure reading the config is treated as no config, so only the built-in entries are
        // listed.
        try {
            str = ThemeConfigService.readConfigFile();
        } catch (Exception e) {
            str = null;
        }
        if (str != null) {
            try {
                jSONObject2 = new JSONObject(str);
                // Like counts for built-in themes are keyed by package name; optInt returns 0 for
                // a missing key.
                jSONObject = jSONObject2.optJSONObject("third_party_themes");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }

        // S8 and Note apps get the two S8 entries instead of the default and round ones; the
        // native entry is always third.
        boolean isS8App = DeviceUtils.isS8App(context) || DeviceUtils.isNoteApp(context);
        if (!isS8App) {
            defaultTheme = new ThemeInfo();
            defaultTheme.name = context.getString(R.string.d);
            defaultTheme.packageName = "com.oro.launcher.o";
            defaultTheme.applied = isCurrentTheme(defaultTheme.packageName);
            defaultTheme.thirdParty = true;
            // Position is taken from the size before adding, so it equals the entry's index: here
            // default 0, round 1 and native 2.
            defaultTheme.position = themeList.size();
            positionByPackage.put(defaultTheme.packageName, themeList.size());
            if (jSONObject != null) {
                defaultTheme.thirdPartyLikes = jSONObject.optInt(defaultTheme.packageName);
            }
            themeList.add(defaultTheme);
            roundTheme = new ThemeInfo();
            roundTheme.name = context.getString(R.string.a);
            roundTheme.packageName = "com.oro.launcher.o.round";
            roundTheme.applied = isCurrentTheme(roundTheme.packageName);
            roundTheme.thirdParty = true;
            roundTheme.position = themeList.size();
            positionByPackage.put(roundTheme.packageName, themeList.size());
            if (jSONObject != null) {
                roundTheme.thirdPartyLikes = jSONObject.optInt(roundTheme.packageName);
            }
            themeList.add(roundTheme);
        } else {
            s8Theme = new ThemeInfo();
            s8Theme.name = context.getString(R.string.c);
            s8Theme.packageName = "com.oro.launcher.o.s8";
            s8Theme.applied = isCurrentTheme(s8Theme.packageName);
            s8Theme.thirdParty = true;
            s8Theme.position = themeList.size();
            positionByPackage.put(s8Theme.packageName, themeList.size());
            if (jSONObject != null) {
                s8Theme.thirdPartyLikes = jSONObject.optInt(s8Theme.packageName);
            }
            themeList.add(s8Theme);
            s8NoUnityTheme = new ThemeInfo();
            s8NoUnityTheme.name = context.getString(R.string.b);
            s8NoUnityTheme.packageName = "com.oro.launcher.o.s8_no_unity";
            s8NoUnityTheme.applied = isCurrentTheme(s8NoUnityTheme.packageName);
            s8NoUnityTheme.thirdParty = true;
            s8NoUnityTheme.position = themeList.size();
            positionByPackage.put(s8NoUnityTheme.packageName, themeList.size());
            if (jSONObject != null) {
                s8NoUnityTheme.thirdPartyLikes = jSONObject.optInt(s8NoUnityTheme.packageName);
            }
            themeList.add(s8NoUnityTheme);
        }
        nativeTheme = new ThemeInfo();
        nativeTheme.name = context.getString(R.string.k);
        nativeTheme.packageName = "com.oro.launcher.Native";
        nativeTheme.applied = isCurrentTheme(nativeTheme.packageName);
        nativeTheme.thirdParty = true;
        nativeTheme.position = themeList.size();
        positionByPackage.put(nativeTheme.packageName, themeList.size());
        if (jSONObject != null) {
            nativeTheme.thirdPartyLikes = jSONObject.optInt(nativeTheme.packageName);
        }
        themeList.add(nativeTheme);
        // Downloaded themes are read only when the whole config parsed as JSON.
        if (jSONObject2 != null) {
            ArrayList arrayList = new ArrayList();
            try {
                // If the themes array, or any theme's preview or category array, is missing, the
                // loop throws and the catch below ends it, so that theme and all later ones are
                // left out.
                JSONArray optJSONArray = jSONObject2.optJSONArray("themes");
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    ThemeInfo themeInfo = new ThemeInfo();
                    themeInfo.name = optJSONObject.optString("theme_name");
                    themeInfo.baseDir = PreviewFiles.baseDir;
                    themeInfo.themeId = optJSONObject.optInt("theme_id");
                    themeInfo.likeCount = optJSONObject.optInt("theme_like");
                    themeInfo.previewUrls.clear();
                    JSONArray optJSONArray2 = optJSONObject.optJSONArray("theme_preview");
                    for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                        themeInfo.previewUrls.add(IconThemeLoader.encodeUrlPart(optJSONArray2.optString(i2)));
                    }
                    if (themeInfo.previewUrls != null && !themeInfo.previewUrls.isEmpty()) {
                        // The first preview URL becomes the cover image; with none, previewUrl is
                        // left unset.
                        themeInfo.previewUrl = themeInfo.previewUrls.get(0);
                    }
                    themeInfo.categoryNames.clear();
                    JSONArray optJSONArray3 = optJSONObject.optJSONArray("category_name");
                    for (int i3 = 0; i3 < optJSONArray3.length(); i3++) {
                        themeInfo.categoryNames.add(optJSONArray3.optString(i3));
                    }
                    if (themeInfo.categoryNames != null && !themeInfo.categoryNames.isEmpty()) {
                        themeInfo.categoryName = themeInfo.categoryNames.get(0);
                    }
                    themeInfo.zipUrl = IconThemeLoader.encodeUrlPart(optJSONObject.optString("zip_url"));
                    themeInfo.thirdParty = true;
                    // The package name is the 19-character prefix plus the theme name, and
                    // substring(19) strips it again, so "com.welrovan.theme.Blue Sky" checks for
                    // baseDir + "Blue Sky".
                    themeInfo.packageName = "com.welrovan.theme." + themeInfo.name;
                    themeInfo.applied = isCurrentTheme(themeInfo.packageName);
                    File file = new File(themeInfo.baseDir + themeInfo.packageName.substring(19));
                    // Themes whose folder does not exist are dropped; kept ones record the
                    // folder's modification time.
                    if (file.exists()) {
                        themeInfo.lastModified = file.lastModified();
                        arrayList.add(themeInfo);
                    }
                }
                Collections.sort(arrayList, new ThemeRankComparator(this));
                for (int i4 = 0; i4 < arrayList.size(); i4++) {
                    // Sorted downloaded themes follow the built-ins, so the first one lands at
                    // index 3 with its map entry matching.
                    positionByPackage.put(((ThemeInfo) arrayList.get(i4)).packageName, themeList.size());
                    ThemeInfo themeInfo2 = (ThemeInfo) arrayList.get(i4);
                    themeList.add(themeInfo2);
                }
                arrayList.clear();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    private void refreshAdapter() {
        // Does nothing until start has created the adapter.
        ThemeGridAdapter themeGridAdapter = adapter;
        if (themeGridAdapter != null) {
            themeGridAdapter.notifyDataSetChanged();
        }
    }

    final void onApplyFinished() {
        // The toast appears only when a progress dialog was created; the adapter is refreshed
        // either way.
        if (progressDialog != null) {
            progressDialog.dismiss();
            Toast.makeText(context, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
        refreshAdapter();
    }

    @Override
    public final void reload() {
        loadThemes();
        refreshAdapter();
    }

    @Override
    protected final void initialize(Bundle bundle) {
        super.initialize(bundle);
        gridView = (GridView) findViewById(R.id.p);
        int lInteger = this.context.getResources().getInteger(R.integer.c);
        // Large screens get at least 3 columns: a configured 2 becomes 3 there and stays 2
        // elsewhere.
        gridView.setNumColumns(DeviceUtils.isLargeScreen(this.context) ? Math.max(3, lInteger) : lInteger);
        positionByPackage = new HashMap<>();
        handler = new MineThemeHandler(this);
        receiver = new ThemeApplyReceiver(this);
        // Registration failures are logged and ignored. The apply action is the same one
        // uninstallTheme sends, so this view's receiver also gets its own broadcasts.
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                this.context.registerReceiver(receiver, new IntentFilter("uninstall_theme"), Context.RECEIVER_NOT_EXPORTED);
                this.context.registerReceiver(receiver, new IntentFilter(this.context.getPackageName() + ".ACTION_APPLY_THEME"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.context.registerReceiver(receiver, new IntentFilter("uninstall_theme"), this.context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
                this.context.registerReceiver(receiver, new IntentFilter(this.context.getPackageName() + ".ACTION_APPLY_THEME"), this.context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setThemePackage(String str) {
        // The field falls back to the app's package name, but the superclass still receives the
        // original, possibly null, value.
        appliedPackage = str;
        if (appliedPackage == null) {
            appliedPackage = context.getPackageName();
        }
        super.setThemePackage(str);
    }

    @Override
    protected final void release() {
        super.release();
        // Clearing pendingLoad keeps a later start from loading again.
        pendingLoad = false;
        adapter.release();
        themeList.clear();
        positionByPackage.clear();
        try {
            // Unregister failures are logged and ignored.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final boolean loadThemeWallpaper(String str) {
        int identifier;
        try {
            // Reads another package's resources: the string "theme_wallpaper" holds a drawable
            // name, e.g. value "wp_blue" selects drawable "wp_blue" in that package.
            Resources resourcesForApplication = context.createPackageContext(str, Context.CONTEXT_IGNORE_SECURITY).getResources();
            int identifier2 = resourcesForApplication.getIdentifier("theme_wallpaper", "string", str);
            // Both identifiers must be positive and wallpaperDisabled false; any exception, such
            // as the package not being installed, leads to false.
            if (identifier2 > 0 && (identifier = resourcesForApplication.getIdentifier(resourcesForApplication.getString(identifier2), "drawable", str)) > 0 && !wallpaperDisabled) {
                DeviceUtils.setWallpaperFromResource(context, resourcesForApplication, identifier);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected final void start() {
        super.start();
        if (pendingLoad) {
            loadThemes();
            if (adapter != null) {
                // Any earlier adapter is released before being replaced.
                adapter.release();
            }
            adapter = new ThemeGridAdapter(context, themeList);
            gridView.setAdapter(adapter);
            pendingLoad = false;
        }
    }
}
