/*
 * Builds the sidebar panel: it inflates a layout holding one RecyclerView, fills a tool list with
 * five built-in entries plus saved launcher apps, and shows them through a SidebarAdapter that
 * combines a tools adapter and a news adapter. News comes from a cached file when that file is
 * present and not expired. Otherwise NewsFetchTask downloads it in the background and rewrites the
 * cache, and its onPostExecute parses the result into the adapter. A broadcast receiver is
 * registered during construction, so the owner must call unregister with the same context when the
 * view is discarded.
 */
package com.welrovan.sidebar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.utils.FileUtils;
import com.welrovan.sidebar.adapter.SidebarAdapter;
import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SidebarContainerView extends LinearLayout {

    public static final String TAG = "SidebarContainerView";

    /**
     * Fallback for the stored load_news flag, read once in initView; changing it later does not
     * affect views that are already built.
     */
    public static boolean loadNewsDefault;
    /**
     * Parsed news entries; this list is handed to the adapter constructors, and fetchNews and
     * onPostExecute later point the field at a newly parsed list.
     */
    List<NewsItem> newsItems = new ArrayList<>();

    public RecyclerView recyclerView;
    /**
     * Tool entries in display order: the five built-ins at indices 0 to 4, then saved app
     * shortcuts.
     */
    List<BubbleTextView> items = new ArrayList<>();

    private View rootView;
    private View statusBarSpace;
    private View navBarSpace;

    com.welrovan.sidebar.adapter.ToolsAdapter toolAdapter;
    com.welrovan.sidebar.adapter.NewsAdapter newsAdapter;

    SidebarAdapter sidebarAdapter;

    /**
     * Built-in tool icons for light styles; index i pairs with titleResIds[i]. They are built in
     * field initializers, so they load before the constructor body runs initView. Index 0 also
     * sets the display size of saved app icons in findAppTool.
     */
    Drawable[] dayIcons = new Drawable[]{
      getResources().getDrawable(R.drawable.i),
      getResources().getDrawable(R.drawable.L),
      getResources().getDrawable(R.drawable.J),
      getResources().getDrawable(R.drawable.P),
      getResources().getDrawable(R.drawable.N)
    };
    /**
     * Night counterparts of dayIcons at the same indices, chosen when the background style is 4.
     */
    Drawable[] nightIcons = new Drawable[]{
      getResources().getDrawable(R.drawable.j),
      getResources().getDrawable(R.drawable.M),
      getResources().getDrawable(R.drawable.K),
      getResources().getDrawable(R.drawable.Q),
      getResources().getDrawable(R.drawable.O)
    };
    /**
     * Points at dayIcons or nightIcons after initView and must hold at least as many entries as
     * titleResIds.
     */
    Drawable[] currentIcons = new Drawable[5];
    /**
     * Titles of the five built-in tools; the length of this array drives the loop that creates
     * them.
     */
    int[] titleResIds = new int[]{R.string.V, R.string.T, R.string.S, R.string.R, R.string.U};

    private int backgroundStyle;
    private BroadcastReceiver receiver;

    SharedPreferences prefs;
    /**
     * Query parameters for the news request. Only "country" is set, and its value is also passed
     * to the adapters and the parser.
     */
    Bundle requestParams;
    /**
     * Whether news is fetched and shown; read from the "load_news" key, falling back to
     * loadNewsDefault.
     */
    boolean loadNews = true;

    public SidebarContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SidebarContainerView(Context context) {
        super(context);
        // The code-only constructor clears the night flag that SiderBarConfigActivity reads to
        // choose its theme; the XML constructor leaves it as stored.
        MMKV.defaultMMKV()
          .putBoolean("sidebar_night_key", false);
        initView(context);
    }

    /**
     * Returns a tool for the first launcher activity whose label exactly equals str, or null when
     * none matches. Each call queries the package manager and loads labels again, so every saved
     * tool costs one full launcher scan.
     */
    final BubbleTextView findAppTool(Context context, String str) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        Iterator<ResolveInfo> it = packageManager.queryIntentActivities(intent, 1).iterator();
        while (it.hasNext()) {
            ResolveInfo next = it.next();
            if (TextUtils.equals(str, next.loadLabel(packageManager).toString())) {
                BubbleTextView bubbleTextView =
                  new BubbleTextView(context, next.activityInfo.packageName, next.activityInfo.name);
                bubbleTextView.setText(next.loadLabel(packageManager));
                Drawable loadIcon = next.loadIcon(packageManager);
                // The app icon is drawn at the size of the first built-in icon, so shortcuts line
                // up with the fixed tools whatever the app icon's own size.
                int intrinsicWidth = this.dayIcons[0].getIntrinsicWidth();
                int intrinsicHeight = this.dayIcons[0].getIntrinsicHeight();
                Bitmap createBitmap;
                if (loadIcon instanceof BitmapDrawable) {
                    createBitmap = ((BitmapDrawable) loadIcon).getBitmap();
                } else {
                    // Render non-bitmap icons into a bitmap of their own size
                    int intrinsicWidth2 = loadIcon.getIntrinsicWidth();
                    int intrinsicHeight2 = loadIcon.getIntrinsicHeight();
                    // getOpacity returns PixelFormat.OPAQUE (-1) for drawables with no
                    // transparency. Those get the smaller RGB_565 format, and anything else keeps
                    // an alpha channel with ARGB_8888.
                    if (loadIcon.getOpacity() != -1) {
                        createBitmap = Bitmap.createBitmap(intrinsicWidth2, intrinsicHeight2, Bitmap.Config.ARGB_8888);
                    } else {
                        createBitmap = Bitmap.createBitmap(intrinsicWidth2, intrinsicHeight2, Bitmap.Config.RGB_565);
                    }
                    Canvas canvas = new Canvas(createBitmap);
                    // Bounds must be set before draw, because a drawable's default bounds are
                    // empty and it would render nothing.
                    loadIcon.setBounds(0, 0, intrinsicWidth2, intrinsicHeight2);
                    loadIcon.draw(canvas);
                }
                BitmapDrawable bitmapDrawable = new BitmapDrawable(createBitmap);
                bitmapDrawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                bubbleTextView.setCompoundDrawables(null, bitmapDrawable, null, null);
                return bubbleTextView;
            }
        }
        return null;
    }

    /**
     * Clears every one of the five saved_tool_ slots that holds str, so duplicate entries are all
     * removed.
     */
    public static void removeSavedTool(String str) {
        SharedPreferences sharedPreferences = MMKV.mmkvWithID("sidebar_pref");
        for (int i = 0; i < 5; i++) {
            if (TextUtils.equals(sharedPreferences.getString("saved_tool_" + String.valueOf(i), (String) null), str)) {
                sharedPreferences.edit().remove("saved_tool_" + String.valueOf(i)).commit();
            }
        }
    }

    /**
     * Reads slots saved_tool_0 to saved_tool_4 in order and skips null or empty ones, closing the
     * gaps: with only slots 0 and 3 filled, the result has two elements.
     */
    public static ArrayList<String> loadSavedTools() {
        ArrayList<String> arrayList = new ArrayList<>();
        SharedPreferences sharedPreferences = MMKV.mmkvWithID("sidebar_pref");
        for (int i = 0; i < 5; i++) {
            String string = sharedPreferences.getString("saved_tool_" + String.valueOf(i), (String) null);
            if (!TextUtils.isEmpty(string)) {
                arrayList.add(string);
            }
        }
        return arrayList;
    }

    private void initView(Context context) {
        // The layout is inflated without a parent and then added at full size, so its root gets
        // MATCH_PARENT in both directions.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.s, null);
        addView(this.rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.aD);
        this.backgroundStyle = SiderBarConfigActivity.getBackgroundStyle();
        // Styles 1, 3 and 4 keep the layout's own background and have no navigation bar spacer.
        // Any other style shows the spacer and paints the root white (-1 is opaque white).
        if (!(this.backgroundStyle == 1 || this.backgroundStyle == 3 || this.backgroundStyle == 4)) {
            this.navBarSpace = this.rootView.findViewById(R.id.Z);
            this.navBarSpace.setVisibility(View.VISIBLE);
            this.rootView.setBackgroundColor(-1);
        }
        this.statusBarSpace = this.rootView.findViewById(R.id.u);
        // The status bar spacer gets the real status bar height only when DeviceUtils asks for
        // padding; otherwise it keeps its layout height.
        if (com.welrovan.sidebar.utils.DeviceUtils.needsStatusBarPadding(this.rootView.getContext())) {
            ViewGroup.LayoutParams layoutParams = this.statusBarSpace.getLayoutParams();
            layoutParams.height = com.welrovan.sidebar.utils.DeviceUtils.getStatusBarHeight(this.rootView.getContext());
            this.statusBarSpace.setLayoutParams(layoutParams);
        }
        // The same three styles drop the status bar spacer entirely, after its height may already
        // have been set.
        if (this.backgroundStyle == 1 || this.backgroundStyle == 3 || this.backgroundStyle == 4) {
            this.statusBarSpace.setVisibility(View.GONE);
        }
        // Uses the same store id as loadSavedTools and removeSavedTool, so saved tools and the
        // load_news flag live together.
        this.prefs = MMKV.mmkvWithID("sidebar_pref", 0);
        this.loadNews = this.prefs.getBoolean("load_news", loadNewsDefault);
        // Actions delivered to ToolsUpdateReceiver; the wallpaper action is built from this app's
        // package name.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_update_tools_view");
        intentFilter.addAction("action_update_tools_view_eye_protection");
        intentFilter.addAction("action_update_loading_news");
        intentFilter.addAction(getContext().getPackageName() + "_action_wallpaper_change");
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Icons must be chosen before the loop below, which reads currentIcons by index.
        if (this.backgroundStyle == 4) {
            this.currentIcons = nightIcons;
        } else {
            this.currentIcons = dayIcons;
        }
        this.receiver = new ToolsUpdateReceiver(this);
        // From API 33, a receiver registered at runtime needs an explicit export flag, and
        // NOT_EXPORTED keeps other apps from sending these actions to it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this.receiver, intentFilter);
        }
        // Creates one built-in tool per title, paired with the icon at the same index.
        for (int i = 0; i < this.titleResIds.length; i++) {
            BubbleTextView bubbleTextView = new BubbleTextView(context);
            bubbleTextView.setText(this.titleResIds[i]);
            bubbleTextView.setCompoundDrawables(null, this.currentIcons[i], null, null);
            bubbleTextView.context = context;
            this.items.add(bubbleTextView);
        }
        // Saved tools whose app is no longer installed are dropped
        ArrayList<String> savedTools = loadSavedTools();
        if (savedTools.size() > 0) {
            for (String str : savedTools) {
                final BubbleTextView findAppTool = findAppTool(context, str);
                if (findAppTool != null) {
                    this.items.add(findAppTool);
                } else {
                    // Dropping the entry means later loads stop scanning for a label that no
                    // launcher activity has, which includes an app whose label changed.
                    removeSavedTool(str);
                }
            }
        }
        this.requestParams = new Bundle();
        // Takes the country from the current locale and lowercases it, so en_US gives "us". A
        // locale without a country gives an empty string, and fetchNews then does nothing.
        this.requestParams.putString("country", getResources().getConfiguration().locale.getCountry()
          .toLowerCase());
        this.toolAdapter = new com.welrovan.sidebar.adapter.ToolsAdapter(context, this.items);
        this.newsAdapter = new com.welrovan.sidebar.adapter.NewsAdapter(context, this.newsItems, this.requestParams.getString("country"));
        // Assembles the combined adapter from the tool and news adapters, both lists and the
        // country code, and passes on the stored news setting.
        this.sidebarAdapter = new SidebarAdapter(context, this.toolAdapter, this.newsAdapter, this.newsItems, this.items, this.requestParams.getString("country"), this.loadNews);
        // Starts in the refreshing state. Only the cached path of fetchNews or
        // NewsFetchTask.onPostExecute clears it.
        this.sidebarAdapter.setRefreshing(true);
        this.recyclerView.setAdapter(this.sidebarAdapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.sidebarAdapter.setParentView(this.rootView);
        // With news off, no cache read or request happens here.
        if (this.loadNews) {
            fetchNews();
        }
    }

    public static void refreshBackgroundStyle() {
        SiderBarConfigActivity.getBackgroundStyle();
    }

    /**
     * Downloads the news feed on a background thread into the News.txt cache. The result reaches
     * the UI only through onPostExecute, which reads that file again.
     */
    final class NewsFetchTask extends AsyncTask<String, Void, Void> {
        NewsFetchTask() {
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        @SuppressWarnings("deprecation")
        protected final Void doInBackground(String... paramVarArgs) {
            URL url = null;
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            BufferedReader bufferedReader = null;
            try {
                // Append the request parameters as a query string
                if (requestParams != null) {
                    // Builds base?key=value&key=value from the first argument and requestParams.
                    // With only the country set, country "us" gives base?country=us, and a null
                    // value would leave "key=" with nothing after it.
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(paramVarArgs[0]);
                    Iterator<String> it = requestParams.keySet().iterator();
                    if (it.hasNext()) {
                        stringBuffer.append("?");
                    }
                    while (it.hasNext()) {
                        String next = it.next();
                        stringBuffer.append(next);
                        stringBuffer.append("=");
                        String string = requestParams.getString(next);
                        if (string != null) {
                            stringBuffer.append(com.welrovan.sidebar.utils.UrlUtils.encode(string));
                        }
                        if (it.hasNext()) {
                            stringBuffer.append("&");
                        }
                    }
                    url = new URL(stringBuffer.toString());
                } else {
                    url = new URL(paramVarArgs[0]);
                }
            } catch (Exception e) {
            }
            try {
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Connecting may take up to 12 s and each read up to 10 s. A timeout throws into
                // the empty catch and leaves the old cache untouched.
                httpURLConnection.setConnectTimeout(12000);
                httpURLConnection.setReadTimeout(10000);
                // Both headers ask any HTTP cache on the way for a fresh response rather than a
                // stored one.
                httpURLConnection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
                httpURLConnection.addRequestProperty("Pragma", "no-cache");
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.connect();
                inputStream = httpURLConnection.getInputStream();
                StringBuffer stringBuffer2 = new StringBuffer();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                // Lines are joined without their line breaks, so the cached text is the whole body
                // on one line.
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuffer2.append(readLine);
                }
                // Only a fully read body is written; any failure before this point keeps whatever
                // News.txt held before.
                FileUtils.writeFile(new String(stringBuffer2), "News.txt");
            } catch (Exception e) {
            } finally {
                // Runs in finally so that both success and failure release the stream and the
                // connection.
                com.welrovan.sidebar.utils.StreamUtils.closeQuietly(inputStream);
                com.welrovan.sidebar.utils.StreamUtils.closeQuietly(bufferedReader);
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread and reads the cache instead of a return value, so after a failed
         * download an older cached file is still shown. Only an empty cache ends with refreshing
         * cleared and no items replaced.
         */
        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            String cachedNews = FileUtils.readFile("News.txt");
            if (!TextUtils.isEmpty(cachedNews)) {
                SidebarContainerView.this.newsItems.clear();
                // The list passed to the adapter constructors is emptied here, and the field then
                // points at the parsed list, so setNewsItems must pass that new list to the
                // sidebar adapter.
                SidebarContainerView.this.newsItems = com.welrovan.sidebar.utils.NewsParser.parse(cachedNews, SidebarContainerView.this.requestParams.getString("country"));
                SidebarContainerView.this.sidebarAdapter.setRefreshing(false);
                SidebarContainerView.this.sidebarAdapter.setNewsItems(SidebarContainerView.this.newsItems);
                SidebarContainerView.this.sidebarAdapter.notifyDataSetChanged();
            } else {
                SidebarContainerView.this.sidebarAdapter.setRefreshing(false);
                SidebarContainerView.this.sidebarAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows news from the cache when possible and otherwise starts one background download.
     * Nothing happens when the country code is empty.
     */
    final void fetchNews() {
        if (this.requestParams == null || !TextUtils.isEmpty(this.requestParams.getString("country"))) {
            try {
                // Use the cached news unless it is missing or expired
                String cachedNews = FileUtils.readFile("News.txt");
                // Returning here leaves the adapter in its refreshing state until onPostExecute
                // applies the downloaded cache.
                if (TextUtils.isEmpty(cachedNews) || com.welrovan.sidebar.utils.ColorUtils.isCacheExpired()) {
                    new NewsFetchTask().execute("http://203.0.113.10:8002/news/news.php");
                    return;
                }
                this.newsItems.clear();
                this.newsItems = com.welrovan.sidebar.utils.NewsParser.parse(cachedNews, this.requestParams.getString("country"));
                this.sidebarAdapter.setRefreshing(false);
                this.sidebarAdapter.setNewsItems(this.newsItems);
                this.sidebarAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final View getContentView() {
        return this.rootView;
    }

    /**
     * Must be given the context passed to the constructor, because the receiver was registered on
     * it.
     */
    public final void unregister(Context context) {
        if (this.receiver != null) {
            context.unregisterReceiver(this.receiver);
        }
    }

    /**
     * Adapter positions 2, 3 and 4 are expected to hold the cleanup, battery and storage rows. A
     * position that is not laid out yields null, which fails instanceof and is skipped, so only
     * rows that are currently laid out animate.
     */
    public final void startAnimations() {
        if (this.sidebarAdapter != null) {
            RecyclerView.ViewHolder findViewHolderForAdapterPosition = this.recyclerView.findViewHolderForAdapterPosition(2);
            if (findViewHolderForAdapterPosition instanceof com.welrovan.sidebar.holder.CleanupHolder) {
                ((com.welrovan.sidebar.holder.CleanupHolder) findViewHolderForAdapterPosition).getToolView()
                  .startAnimation();
            }
            RecyclerView.ViewHolder findViewHolderForAdapterPosition2 = this.recyclerView.findViewHolderForAdapterPosition(3);
            if (findViewHolderForAdapterPosition2 instanceof BatteryViewHolder) {
                ((BatteryViewHolder) findViewHolderForAdapterPosition2).getBatteryView()
                  .startAnimation();
            }
            RecyclerView.ViewHolder findViewHolderForAdapterPosition3 = this.recyclerView.findViewHolderForAdapterPosition(4);
            if (findViewHolderForAdapterPosition3 instanceof StorageViewHolder) {
                ((StorageViewHolder) findViewHolderForAdapterPosition3).getStorageView()
                  .startAnimation();
            }
        }
    }

    /**
     * Mirrors startAnimations for the same three positions, stopping whichever of those rows is
     * currently laid out.
     */
    public final void stopAnimations() {
        if (this.sidebarAdapter != null) {
            RecyclerView.ViewHolder findViewHolderForAdapterPosition = this.recyclerView.findViewHolderForAdapterPosition(2);
            if (!(findViewHolderForAdapterPosition == null || !(findViewHolderForAdapterPosition instanceof com.welrovan.sidebar.holder.CleanupHolder))) {
                ((com.welrovan.sidebar.holder.CleanupHolder) findViewHolderForAdapterPosition).getToolView()
                  .stopAnimation();
            }
            RecyclerView.ViewHolder findViewHolderForAdapterPosition2 = this.recyclerView.findViewHolderForAdapterPosition(3);
            if (!(findViewHolderForAdapterPosition2 == null || !(findViewHolderForAdapterPosition2 instanceof BatteryViewHolder))) {
                ((BatteryViewHolder) findViewHolderForAdapterPosition2).getBatteryView()
                  .stopAnimation();
            }
            RecyclerView.ViewHolder findViewHolderForAdapterPosition3 = this.recyclerView.findViewHolderForAdapterPosition(4);
            if (findViewHolderForAdapterPosition3 != null && (findViewHolderForAdapterPosition3 instanceof StorageViewHolder)) {
                ((StorageViewHolder) findViewHolderForAdapterPosition3).getStorageView().stopAnimation();
            }
        }
    }
}
