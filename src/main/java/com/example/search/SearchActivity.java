/*
 * Runs a search home screen that arranges reorderable cards, loads hot words, news, top sites and
 * a daily sentence, filters the app list as the user types, and opens the query in a chosen search
 * engine. onCreate builds the card order from preferences, then initViews binds views and
 * adapters, registers a connectivity receiver, and either requests storage permission or calls
 * loadData. The static load methods take the activity, use a cached file when it qualifies, and
 * otherwise fetch through HttpHelper with a callback. The pageState field (1 cards, 2 engine
 * choice, 3 suggestions) is changed by clicks, typing and back presses, and updatePageState
 * applies it.
 */
package com.example.search;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.galtanix.util.AdvertisingIdHelper;
import com.example.search.adapter.AppAdapter;
import com.example.search.adapter.CardsAdapter;
import com.example.search.adapter.HotWordAdapter;
import com.example.search.adapter.NewsAdapter;
import com.example.search.adapter.RecentSearchAdapter;
import com.example.search.model.AppInfo2;
import com.example.search.model.HotWordInfo;
import com.example.search.model.NewsArticle;
import com.example.search.model.OneWordInfo;
import com.example.search.model.SiteInfo;
import com.example.search.utils.FileUtils;
import com.example.search.utils.FullyGridLayoutManager;
import com.example.search.utils.HttpHelper;
import com.example.search.utils.JsonParser;
import com.example.search.view.RippleView;
import com.lib.http.AsyncRequests;
import com.midelor.PinyinConverter;
import com.midelor.util.DisplayUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class SearchActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, RippleView.RippleClickListener {

    private static final String TAG          = "SearchActivity";
    /**
     * Splits typed text into search terms on runs of whitespace. Inside the brackets '|' is a
     * literal character, so a typed '|' also separates terms. A leading space makes split return
     * an empty first term, and matchScore then gives score 1 to every app with a title, because
     * any string starts with "".
     */
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile( "[\\s|\\p{javaSpaceChar}]+" );

    /**
     * Gates only the per-entry dump at the start of updateCards. The removal loop in that method
     * logs each removed tag whatever this flag says.
     */
    private boolean  debugLog   = false;

    private RadioGroup engineGroup;

    /**
     * Registered in initViews and unregistered in onDestroy only when non-null, so onDestroy does
     * not unregister a receiver that was never created.
     */
    private ConnectivityReceiver   connectivityReceiver = null;
    /**
     * Filled in onCreate in a fixed order. The number before '|' in each cardOrder entry is an
     * index into this list. updateCards always appends the last element after all ordered cards,
     * even when no entry names it.
     */
    private ArrayList<View>        cardViews            = new ArrayList<>();

    // Config
    private boolean   withNews   = true;

    // States
    private int  pageState  = 1;

    /**
     * A single 400 ms spin of refreshButton. refreshHotWords starts it on manual refreshes, but
     * not on the first fill that replaces the loading spinner.
     */
    private ObjectAnimator refreshAnimator;

    /**
     * The constructor sets this to the activity itself, not to the application context. Analytics,
     * advertising-id and preference calls therefore receive the activity.
     */
    Context appContext;

    // Views
    private ScrollView                              scrollView;
    private LinearLayout                            homeLayout;
    LinearLayout                            newsLayout;
    LinearLayout                             sitesLayout;
    ImageView pictureButton;
    LinearLayout                             cardsTopLayout;
    private RippleView                              cardManagerButton;

    private LinearLayout                            toolsLayout;
    ImageView                 engineButton;
    private ImageView         searchButton;
    private TextView                            cancelButton;

    private RecyclerView                        hotWordsRecyclerView;
    private LinearLayout                        suggestionLayout;
    private LinearLayout            cardsLayout;
    CheckBox                       notificationCheckBox;
    private View                             searchBoxView;
    private View                             engineLayout;

    private LinearLayout appsLayout;
    private RecyclerView appsRecyclerView;

    // Icons
    ImageButton refreshButton;
    ImageView          hotWordsLoadingIcon;
    ImageView                  newsRefreshIcon;
    private RecyclerView cardsRecyclerView;
    private RecyclerView newsRecyclerView;
    private RecyclerView resultsRecyclerView;

    // Animations
    ObjectAnimator                                        newsLoadingAnimator,
            hotWordAnimator;

    private HotWordAdapter hotWordsAdapter;
    CardsAdapter cardsAdapter;
    NewsAdapter newsAdapter;
    private RecentSearchAdapter appsAdapter;
    private EditText                        searchInput;
    TextView titleView;

    // Data
    List<HotWordInfo>                                   hotWords        = new ArrayList<>(),
            allHotWords     = new ArrayList<>();
    List<NewsArticle>                                   newsList        = new ArrayList<>();
    List<SiteInfo>                                      topSites        = new ArrayList<>();

    /**
     * Each entry is a card index, optionally followed by "|GONE" to hide that card, for example
     * "3|GONE". onActivityResult replaces the whole list with the one CardManager returns.
     */
    private ArrayList<String>                           cardOrder       = new ArrayList<>();
    /**
     * Replaced in initViews by the application's list when the application implements
     * AppsProvider. Otherwise it stays empty, and afterTextChanged finds no matches.
     */
    private                  ArrayList<AppInfo2>                         allApps         = new ArrayList<>();

    /**
     * Null until ResultHandler runs. initViews hands its value at that moment (null) to the
     * NewsAdapter constructor, so ResultHandler later writes the adapter's updateTime directly.
     */
    public String currentTime;

    /**
     * Created in initViews with the lowercase locale country under "country". loadHotWords and
     * loadNews skip all work when that value is empty.
     */
    Bundle         searchParams;
    private ServerTimeTask loadTask;
    /**
     * Read in initViews from the "count_hotwords" default preference, falling back to an integer
     * resource. refreshHotWords advances it by the number of words it shows.
     */
    int hotWordIndex;      // the index of new loaded hot words

    private boolean isReady = false;

    /**
     * initViews sets this to true right before registering the receiver. The first broadcast then
     * clears it without calling loadData.
     */
    private boolean needsReload = false;

    AppsProvider                    appProvider;

    /**
     * Reassigned by several methods: onCreate points it at the "card" file, while
     * restoreEngineSelection and performSearch point it at "engine_style". After initViews it
     * refers to "engine_style", and loadSentence reads "downTime" from whichever file it points to
     * at that moment.
     */
    SharedPreferences       prefs;

    /**
     * Runs before onCreate, so appContext is available to every later callback.
     */
    public SearchActivity() {
        appContext = this;
    }


    /**
     * Scores how well the app title matches the terms, where a lower non-zero score means a closer
     * match and 0 means no match. The terms are tried in order, and the first term with a non-zero
     * score decides the result, so later terms are ignored. Any exception, for example from the
     * pinyin converter, is swallowed and gives 0.
     */
    private static int matchScore(AppInfo2 appInfo, String[] strArray) {
        if (TextUtils.isEmpty(appInfo.title)) {
            return 0;
        }

        int searchScore = 0;

        try {
            // input is not case sensitive
            String sText = appInfo.title.toString().toLowerCase();

            String pinyin = PinyinConverter.getInstance().getPinyin(sText).toLowerCase();

            // Space-free forms let one term match across word or syllable boundaries.
            String sText2 = sText.trim().replaceAll(" ", "");

            String pinyin2 = pinyin.trim().replaceAll(" ", "");

            for (int i = 0; i < strArray.length; i++) {

                boolean matched = false;

                String str = strArray[i];

                // Score 1 covers a prefix of the whole title, of its spaced pinyin, or of its
                // space-free pinyin.
                if (sText.startsWith(str)) {  // match prefix of name
                    searchScore = 1;
                } else if (pinyin.startsWith(str)) {  // match prefix of pinyin
                    searchScore = 1;
                } else if (pinyin2.startsWith(str)) {  // match prefix of pinyin without space
                    searchScore = 1;
                } else {
                    // Otherwise the title words and pinyin syllables are joined into one array,
                    // with the words first, so one index loop can tell word hits from syllable
                    // hits by position.
                    String[] nameText = sText.split(" ");
                    String[] pinyinText = pinyin.split(" ");

                    String[] textArray = new String[nameText.length + pinyinText.length];

                    for(int index=0; index<textArray.length; index++) {
                        if (index < nameText.length) {
                            textArray[index] = nameText[index];
                        } else {
                            textArray[index] = pinyinText[index-nameText.length];
                        }
                    }

                    int levelIndex = 0;

                    for(int index=0; index<textArray.length; index++) {

                        // A word hit at index 0 to 3 scores index+1, giving 1 to 4. For example,
                        // for the title "photo editor pro" and the term "ed", provided neither
                        // pinyin form starts with "ed", "editor" at index 1 scores 2. A hit at
                        // index 4 or later sets 5 but leaves matched false, so the acronym and
                        // split checks below may still replace it.
                        if (index < nameText.length) {
                            if (textArray[index].startsWith(str)) {
                                if (index < 4) {
                                    levelIndex = index;
                                    searchScore = levelIndex + 1;
                                    matched = true;
                                    break;
                                }
                                searchScore = 5;
                                matched = false;
                                break;
                            }
                        } else {
                            // A syllable hit at syllable index 0 to 3 scores index+5, giving 5 to
                            // 8, and a later syllable scores 9. Example: a hit on the third
                            // syllable (index 2) gives 7.
                            if (textArray[index].startsWith(str)) {
                                if (index - nameText.length < 4) {
                                    levelIndex = index - nameText.length;
                                    searchScore = levelIndex + 5;
                                } else if (index - nameText.length > 3) {
                                    searchScore = 9;
                                }
                                matched = true;
                                break;
                            }
                        }
                    }
                    if (!matched) {
                        // match acronym
                        String  acronymStr = "";
                        // Builds the string of the first letters of each syllable and scores 10
                        // when the term appears anywhere inside it. An empty syllable, produced by
                        // two adjacent spaces, makes substring throw, and the catch turns the
                        // whole result into 0.
                        for(int index=0; index<pinyinText.length; index++) {
                            acronymStr += pinyinText[index].substring(0,1);
                        }
                        if (acronymStr.contains(str)) {
                            searchScore = 10;
                            matched = true;
                        }
                    }
                    if (!matched) {
                        // match pinyin split
                        String  tempStr = pinyin2;
                        // Drops leading syllables one at a time from the space-free pinyin and
                        // tests each remaining tail as a prefix, giving 11. Example: syllables
                        // "zhi fu bao" and the term "fub". No syllable starts with "fub" and the
                        // acronym "zfb" does not contain it, but the tail "fubao" starts with
                        // "fub", so the score is 11.
                        for(int index=0; index<pinyinText.length-1; index++) {
                            int strLength  = pinyinText[index].length();
                            if (strLength > 0) {
                                tempStr = tempStr.substring(strLength, tempStr.length());
                                if (tempStr.startsWith(str)) {
                                    searchScore = 11;
                                    matched = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // searchScore is never reset between terms, but the method returns as soon as it
                // becomes non-zero, so a later term never sees a leftover score.
                if (searchScore != 0) {
                    return searchScore;
                }
            }
        } catch (Exception e) {
        }

        return 0;
    }


    /**
     * Rebuilds cardsLayout from the order list. Every child except index 0 is removed first. Each
     * "n|GONE" entry removes any remaining child whose tag equals the tag of cardViews[n], and
     * every other entry appends cardViews[n]. Finally the last cardViews element is appended at
     * the end. Example: ["0","1","2","3|GONE","4"] gives child 0, then cards 0, 1, 2 and 4, then
     * card 5. A non-numeric index makes parseInt throw.
     */
    private void updateCards(ArrayList<String> cardList) {
        if (debugLog) {
            for (int i = 0; i < cardList.size(); i++) {
                Log.e(TAG, "_____________" + cardList.get(i) + "\n");
            }
        }

        for (int ii = cardsLayout.getChildCount() - 1; ii >= 1; ii--) {
            cardsLayout.getChildAt(ii).getTag();
            Log.e(TAG, cardsLayout.getChildAt(ii).getTag() + "");
            cardsLayout.removeViewAt(ii);
        }

        for (int i = 0; i < cardList.size(); i++) {
            String str1= cardList.get(i);
            String[] strs =  str1.split("\\|");
            if(strs.length>1&&strs[1].equals("GONE")){
                View v = cardViews.get(Integer.parseInt(strs[0]));
                for (int j = 0; j < cardsLayout.getChildCount(); j++) {
                    if(cardsLayout.getChildAt(j).getTag() != null&&v.getTag().equals
                            (cardsLayout.getChildAt(j).getTag())){
                        cardsLayout.removeViewAt(j);
                    }
                }
                continue;
            }
            View vv = cardViews.get(Integer.parseInt(strs[0]));
            // A view can have only one parent, so addView needs the card detached from wherever it
            // currently is.
            if (vv.getParent() != null) { // remove the card view from parent first
                ViewGroup wrapper = (ViewGroup) vv.getParent();
                wrapper.removeView(vv);
            }
            cardsLayout.addView(vv);
        }

        // Detached first for the same reason; the card may already have been added by an order
        // entry.
        if (cardViews.get(cardViews.size() - 1).getParent() != null) {
            ((ViewGroup) cardViews.get(cardViews.size() - 1).getParent()).removeView(cardViews
                    .get(cardViews.size() - 1));
        }
        cardsLayout.addView(cardViews.get(cardViews.size() - 1));
    }

    /**
     * Both read and write storage must be granted; one alone returns false.
     */
    private boolean hasStoragePermission() {
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readPermission == PackageManager.PERMISSION_GRANTED && writePermission ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Posts the startup task 100 ms later on a Handler bound to the calling thread's looper. Every
     * caller shown here runs on the main thread: initViews, the permission callback and the
     * receiver.
     */
    private void loadData() {
        new Handler().postDelayed(new SearchStartupTask(this), 100);
    }

    // data -> views

    final void refreshHotWords() {
        // Does nothing until allHotWords has entries. On the first call the loading spinner is
        // still visible, so it is stopped and swapped for the refresh button without clearing
        // hotWords. Later calls spin the button and clear the list.
        if (allHotWords.size() <= 0) {
            return;
        }
        if (hotWordsLoadingIcon.getVisibility() == View.VISIBLE) {
            hotWordAnimator.cancel();
            hotWordsLoadingIcon.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            refreshAnimator.start();
            hotWords.clear();
        }

        int loc = 0;
        boolean disrupted = false;

        // Takes six words starting at hotWordIndex, wrapping modulo the list size. The first wrap
        // shuffles allHotWords, so the wrapped picks come from the shuffled order. Example: with
        // size 10 and index 7, indices 7, 8 and 9 are taken, then 0, 1 and 2 after the shuffle,
        // and hotWordIndex becomes 3. A list shorter than six repeats words.
        for (int ii = 0; ii < 6; ++ii) {
            if (hotWordIndex + ii < allHotWords.size()) {
                hotWords.add(allHotWords.get(hotWordIndex + ii));
                loc = hotWordIndex + ii;
            } else {
                hotWords.add(allHotWords.get((hotWordIndex + ii) % allHotWords.size()));
                loc = (hotWordIndex + ii) % allHotWords.size();
                if (!disrupted) {
                    Collections.shuffle(allHotWords);
                    disrupted = true;
                }
            }
        }

        hotWordIndex = loc + 1;

        hotWordsAdapter.notifyDataSetChanged();
    }

    /**
     * Posts to the UI thread, so a loader on any thread can call it.
     */
    final void showLoadError() {
        runOnUiThread(new SearchHideLoadingTask(this));
    }

    /**
     * Checks the radio button for the stored engine key, which defaults to "google". An
     * unrecognised key leaves the group unchanged. It also repoints the prefs field at the
     * "engine_style" file.
     */
    private void restoreEngineSelection() {
        int checkedId;
        prefs = getSharedPreferences("engine_style", Context.MODE_PRIVATE);
        if (prefs.getString("engine_style", "google").equals("google")) {
            checkedId = R.id.z;
            engineGroup.check(checkedId);
        } else if (prefs.getString("engine_style", "google").equals("bing")) {
            checkedId = R.id.A;
            engineGroup.check(checkedId);
        } else if (prefs.getString("engine_style", "google").equals("yahoo")) {
            checkedId = R.id.B;
            engineGroup.check(checkedId);
        } else if (prefs.getString("engine_style", "google").equals("yandex")) {
            checkedId = R.id.C;
            engineGroup.check(checkedId);
        } else if (prefs.getString("engine_style", "google").equals("duckduckgo")) {
            checkedId = R.id.D;
            engineGroup.check(checkedId);
        } else if (prefs.getString("engine_style", "google").equals("baidu")) {
            checkedId = R.id.E;
            engineGroup.check(checkedId);
        }
    }

    /**
     * Applies pageState to the layouts. State 1 fades the scroll view from 0 to full opacity over
     * 300 ms. State 3 leaves the visibility of suggestionLayout as afterTextChanged or
     * onTextChanged set it. Any other value changes nothing.
     */
    private void updatePageState() {
        switch (pageState) {
            case 1:  // normal state, show cards
                homeLayout.setVisibility(View.VISIBLE);
                scrollView.setAlpha(0);
                engineLayout.setVisibility(View.GONE);
                suggestionLayout.setVisibility(View.GONE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(scrollView, View.ALPHA, scrollView.getAlpha(), 1f);
                animator.setDuration(300);
                animator.start();
                cardsLayout.setVisibility(View.VISIBLE);
                break;
            case 2:  // select search engine
                cardsLayout.setVisibility(View.GONE);
                homeLayout.setVisibility(View.VISIBLE);
                engineLayout.setVisibility(View.VISIBLE);
                suggestionLayout.setVisibility(View.GONE);
                break;
            case 3:  // show search suggestions
                homeLayout.setVisibility(View.VISIBLE);
                engineLayout.setVisibility(View.GONE);
                break;
        }
    }

    // Loads the daily sentence from the cache, or downloads it when the cache is not from today
    static void loadSentence(SearchActivity activity) {
        // "downTime" is read through the current prefs field, which after initViews is the
        // "engine_style" file.
        String downTime = activity.prefs.getString("downTime", "2017-01-01");
        String cached = FileUtils.readFile("OneWord.txt");
        Date date = new Date(System.currentTimeMillis());
        // The cached sentence is used only when downTime equals today's date in yyyy-MM-dd form
        // and the file is non-empty. Otherwise it is fetched, and the callback also receives the
        // stale cached text.
        if (new SimpleDateFormat("yyyy-MM-dd").format(date).equals(downTime) && !TextUtils.isEmpty(cached)) {
            OneWordInfo sentence = JsonParser.parseOneWord(cached);
            activity.runOnUiThread(new OneWordUpdateTask(activity, sentence));
            return;
        }
        try {
            HttpHelper.fetch(activity, new OneWordCallback(activity, cached),
                    "http://203.0.113.10:8002/sentence/sentence.txt", new Bundle());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and given the activity, so task and callback classes can call it. It proceeds when
     * searchParams is null or has a non-empty country. It uses the cached file when it is
     * non-empty and FileUtils reports it current; otherwise it shows progress and fetches with
     * searchParams as the query.
     */
    static void loadHotWords(SearchActivity activity) {
        Bundle bundle = activity.searchParams;
        if (bundle == null || !TextUtils.isEmpty(bundle.getString("country"))) {
            String cached = FileUtils.readFile("HotWord.txt");
            if (!TextUtils.isEmpty(cached) && !FileUtils.isHotWordsOutdated(activity)) {
                activity.allHotWords = JsonParser.parseHotWords(cached);
                activity.runOnUiThread(new ShowHotWordsTask(activity));
                return;
            }
            try {
                activity.runOnUiThread(new SearchShowProgressTask(activity));
                HttpHelper.fetch(activity, new HotWordsCallback(activity),
                        "http://203.0.113.10:8002/hotword/hotword.php", activity.searchParams);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other loaders, any non-empty cached file is used with no staleness check, and
     * there is no country gate.
     */
    static void loadTopSites(SearchActivity activity) {
        try {
            String cached = FileUtils.readFile("TopSites.txt");
            if (!TextUtils.isEmpty(cached)) {
                activity.topSites = JsonParser.parseSites(cached);
                activity.runOnUiThread(new SearchShowTopSitesTask(activity));
                return;
            }
            HttpHelper.fetch(activity, new TopSitesCallback(activity),
                    "http://203.0.113.10:8002/hotsites/get_hotsites.php", new Bundle());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same gate and cache rule as loadHotWords, but the cache path updates the adapter in place.
     * Any exception there, including a parse failure or a null searchParams, reaches the outer
     * catch and shows the load error.
     */
    static void loadNews(SearchActivity activity) {
        Bundle bundle = activity.searchParams;
        if (bundle == null || !TextUtils.isEmpty(bundle.getString("country"))) {
            try {
                String cached = FileUtils.readFile("News.txt");
                if (!TextUtils.isEmpty(cached) && !FileUtils.isNewsOutdated(activity)) {
                    activity.newsList.clear();
                    // parseNews returns a new list that replaces the field, so the adapter is
                    // handed that new list through setItems.
                    activity.newsList = JsonParser.parseNews(cached, activity.searchParams.getString("country"));
                    activity.newsAdapter.setItems(activity.newsList);
                    activity.newsAdapter.notifyDataSetChanged();
                    return;
                }
                try {
                    activity.runOnUiThread(new SearchShowNewsTask(activity));
                    HttpHelper.fetch(activity, new NewsCallback(activity),
                            "http://203.0.113.10:8002/news/news.php", activity.searchParams);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                activity.showLoadError();
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the query in the engine stored under "engine_style", URL-encoded; an unknown key opens
     * nothing. Any non-empty query is sent to a remote endpoint together with the advertising ID
     * and the current millis, without a callback. Both analytics events are logged even when the
     * input is empty.
     */
    public final void performSearch() {
        prefs = getSharedPreferences("engine_style", Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(searchInput.getText())) {
            String origin =searchInput.getText().toString();
            if (prefs.getString("engine_style", "google").equals("google")) {
                FileUtils.openUrl(this, "http://www.google.com/search?q=" + Uri.encode(origin));
            } else if (prefs.getString("engine_style", "google").equals("bing")) {
                FileUtils.openUrl(this, "http://bing.com/search?q=" + Uri.encode(origin));
            } else if (prefs.getString("engine_style", "google").equals("yahoo")) {
                FileUtils.openUrl(this, "https://search.yahoo.com/search?p=" + Uri.encode(origin));
            } else if (prefs.getString("engine_style", "google").equals("yandex")) {
                FileUtils.openUrl(this, "https://yandex.com/search/?text=" + Uri.encode(origin));
            } else if (prefs.getString("engine_style", "google").equals("duckduckgo")) {
                FileUtils.openUrl(this, "https://i.duckduckgo.com/?q=" + Uri.encode(origin));
            } else if (prefs.getString("engine_style", "google").equals("baidu")) {
                FileUtils.openUrl(this, "https://www.baidu.com/s?wd=" + Uri.encode(origin));
            }
            String gaid = AdvertisingIdHelper.getAdvertisingId(appContext);
            Bundle bundle = new Bundle();
            bundle.putString("search_key", origin);
            bundle.putString("gaid",gaid);
            bundle.putString("time",System.currentTimeMillis()+"");
            AsyncRequests.getAsyncWithCallback("http://203.0.113.20:8002/search/str.php", bundle,null);
        }
        ActivityLifecycleTracker.logEvent(appContext,"new_click_search_go_search");
        ActivityLifecycleTracker.logEvent(appContext,"search_click_searchpic");
    }

    @Override
    public void onRippleClick(RippleView rippleView) {
        // Passes the current card order to CardManager with request code 1, which onActivityResult
        // handles.
        if (rippleView.getId() == R.id.M) {
            Intent intent = new Intent(SearchActivity.this, CardManager.class);
            intent.putStringArrayListExtra("list", cardOrder);
            startActivityForResult(intent, 1);
            ActivityLifecycleTracker.logEvent(appContext,"search_homepage_cardmanage");
        }
        // Request code 11 has no branch in onActivityResult, so whatever MoreNewsActivity returns
        // is ignored here.
        if (rippleView.getId() == R.id.L) {
            Intent intent = new Intent(getApplicationContext(), MoreNewsActivity.class);
            intent.putExtra(getPackageName() + ".country", searchParams);
            intent.putExtra("current_time", currentTime);
            startActivityForResult(intent, 11);
            ActivityLifecycleTracker.logEvent(appContext,"search_homepage_more_news");
        }
    }


    /**
     * Stores the current "yyyy-MM-dd HH:mm:ss" time under the given key in the default
     * preferences. commit writes synchronously on the calling thread.
     */
    public final void recordTime(String key) {
        SimpleDateFormat simpleDateFormat = new
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = simpleDateFormat.format(new Date(System
                .currentTimeMillis()));
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(key, date).commit();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        if (!TextUtils.isEmpty(str)) {
            str = str.toLowerCase();
            String[] strs = WHITESPACE_PATTERN.split(str);

            ArrayList<AppInfo2> foundList = new ArrayList<>();

            ArrayList<AppInfo2> nameList = new ArrayList<>();
            ArrayList<AppInfo2> pinyinList = new ArrayList<>();
            ArrayList<AppInfo2> pinyinList2 = new ArrayList<>();
            ArrayList<AppInfo2> nearbyList = new ArrayList<>();
            ArrayList<AppInfo2> pinyinList3 = new ArrayList<>();
            ArrayList<AppInfo2> acroList = new ArrayList<>();
            ArrayList<AppInfo2> pinyinList4 = new ArrayList<>();
            ArrayList<AppInfo2> nearbyList2 = new ArrayList<>();
            ArrayList<AppInfo2> farList = new ArrayList<>();
            ArrayList<AppInfo2> farList2 = new ArrayList<>();
            ArrayList<AppInfo2> farList3 = new ArrayList<>();

            // Buckets each app by its score, 1 to 11, keeping allApps order within a bucket. The
            // buckets are then concatenated in score order, so closer matches are listed first.
            for (AppInfo2 app: allApps) {
                int searchResult = matchScore(app, strs);
                if (searchResult == 0) {
                    continue;
                }
                switch (searchResult) {
                    case 1:
                        nameList.add(app);
                        break;
                    case 2:
                        pinyinList.add(app);
                        break;
                    case 3:
                        pinyinList2.add(app);
                        break;
                    case 4:
                        nearbyList.add(app);
                        break;
                    case 5:
                        pinyinList3.add(app);
                        break;
                    case 6:
                        acroList.add(app);
                        break;
                    case 7:
                        pinyinList4.add(app);
                        break;
                    case 8:
                        nearbyList2.add(app);
                        break;
                    case 9:
                        farList.add(app);
                        break;
                    case 10:
                        farList2.add(app);
                        break;
                    case 11:
                        farList3.add(app);
                        break;
                }
            }

            foundList.addAll(nameList);
            foundList.addAll(pinyinList);
            foundList.addAll(pinyinList2);
            foundList.addAll(nearbyList);
            foundList.addAll(pinyinList3);
            foundList.addAll(acroList);
            foundList.addAll(pinyinList4);
            foundList.addAll(nearbyList2);
            foundList.addAll(farList);
            foundList.addAll(farList2);
            foundList.addAll(farList3);

            // A new grid manager and adapter are created on every edit. When nothing matches,
            // suggestionLayout is hidden, but the page still moves to state 3.
            if (foundList.size() > 0) {
                resultsRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4));
                AppAdapter adapter = new AppAdapter(foundList, appContext);
                resultsRecyclerView.setAdapter(adapter);
                suggestionLayout.setVisibility(View.VISIBLE);
            } else {
                suggestionLayout.setVisibility(View.GONE);
            }
            pageState = 3;
            updatePageState();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down is checked. The event is always passed on to super, so hiding the
        // keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when an EditText has focus and the touch lies outside its on-window
     * bounds. The comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted result from the card manager (request code 1) reorders the cards. The
        // returned list replaces cardOrder and is applied at once.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            cardOrder = data.getStringArrayListExtra("list");
            updateCards(cardOrder);
        }
    }

    @Override
    public void onBackPressed() {
        // In engine selection, or while suggestions are shown, back returns to state 1 instead of
        // leaving. A non-empty query is reported to the same endpoint performSearch uses and the
        // input is cleared.
        if (pageState == 2 || suggestionLayout.getVisibility() == View.VISIBLE) {
            if (searchInput != null && !searchInput.getText().toString().equals("")) {
                String origin =searchInput.getText().toString();
                String gaid = AdvertisingIdHelper.getAdvertisingId(appContext);
                Bundle bundle = new Bundle();
                bundle.putString("search_key", origin);
                bundle.putString("gaid",gaid);
                bundle.putString("time",System.currentTimeMillis()+"");
                AsyncRequests.getAsyncWithCallback("http://203.0.113.20:8002/search/str.php", bundle,null);
                searchInput.setText("");
            }
            pageState = 1;
            updatePageState();
        } else {
            // Any other case finishes through super, clearing the input first in state 3.
            if (pageState == 3 && searchInput != null) {
                searchInput.setText("");
            }
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks from cancelButton and searchInput are registered too but match none of these ids,
        // so they do nothing here.
        int id = v.getId();
        if (id == R.id.l) {
            ActivityLifecycleTracker.logEvent(appContext,"search_homepage_hwrefresh");
            refreshHotWords();
        } else if (id == R.id.Y) {
            // The engine radio group is restored after the layout switches to state 2, so it
            // reflects the stored choice.
            pageState = 2;
            updatePageState();
            restoreEngineSelection();
            ActivityLifecycleTracker.logEvent(appContext,"search_homepage_SE");
        } else if (id == R.id.X) {
            performSearch();
        } else if (id == R.id.f) {
            // Forces the soft keyboard open and enters state 3 before anything is typed.
            searchInput.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            pageState = 3;
            updatePageState();
            ActivityLifecycleTracker.logEvent(appContext,"search_homepage_search");
        } else if (id == R.id.n) {
            ActivityLifecycleTracker.logEvent(appContext,"search_click_picture");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i);

        Intent intent = getIntent();
        if (intent != null) {
            // Only changes the default of the fourth card entry, which becomes hidden ("3|GONE")
            // when news is disabled.
            withNews = intent.getBooleanExtra("extra_with_news", true);
        }

        View cardMusic = findViewById(R.id.J);
        View cardNews = findViewById(R.id.i);
        View cardSites = findViewById(R.id.Z);
        View cardHistory = findViewById(R.id.p);
        View cardMemo = findViewById(R.id.a);
        View cardNote = findViewById(R.id.H);
        // The order of these adds defines the index that each cardOrder entry refers to.
        cardViews.add(cardNote);
        cardViews.add(cardNews);
        cardViews.add(cardSites);
        cardViews.add(cardHistory);
        cardViews.add(cardMusic);
        cardViews.add(cardMemo);

        prefs = getSharedPreferences("card", Context.MODE_PRIVATE);
        // Only five entries are read. The sixth card view is still shown last because updateCards
        // always appends it.
        String v1 = prefs.getString("v1", "0");
        String v2 = prefs.getString("v2", "1");
        String v3 = prefs.getString("v3", "2");
        String v4 = prefs.getString("v4", withNews ? "3" : "3|GONE");
        String v5 = prefs.getString("v5", "4");

        cardOrder.add(v1);
        cardOrder.add(v2);
        cardOrder.add(v3);
        cardOrder.add(v4);
        cardOrder.add(v5);

        FileUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.b));

        // Must follow the cardOrder setup because initViews ends by calling updateCards.
        initViews();


    }

    private void initViews() {
        // Main Content
        cardManagerButton = findViewById(R.id.M);

        searchBoxView = findViewById(R.id.f);

        cardManagerButton.setOnRippleClickListener(this);

        searchBoxView.setOnClickListener(this);

        searchParams = new Bundle();
        String countryCode = getResources().getConfiguration().locale.getCountry();
        // Loaders send this Bundle as request parameters. An empty country code makes loadHotWords
        // and loadNews skip their work.
        searchParams.putString("country", countryCode.toLowerCase());

        scrollView = findViewById(R.id.g);

        // Views in Search Suggestions
        suggestionLayout = findViewById(R.id.R);
        resultsRecyclerView = findViewById(R.id.S);

        // Views in Search Engine Selection
        toolsLayout = findViewById(R.id.V);

        // Views in Type Board
        homeLayout = findViewById(R.id.Q);

        pictureButton = findViewById(R.id.n);

        pictureButton.setOnClickListener(this);

        int width = getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pictureButton
                .getLayoutParams();
        // Sizes the banner to the usable width and a fixed aspect ratio. Example: a width of 1080
        // px with 60 px padding gives a weight of 1020 and a height of 1020 / 3.43, which
        // truncates to 297 px.
        params.weight = width - DisplayUtils.getHorizontalPadding(getResources().getDisplayMetrics());
        params.height = (int) (params.weight / 3.43f);

        titleView = findViewById(R.id.ai);
        cancelButton = findViewById(R.id.af);
        cancelButton.setOnClickListener(this);

        cardsLayout = findViewById(R.id.o);
        // empty footer
        RelativeLayout footerView = findViewById(R.id.w);
        footerView.setVisibility(View.GONE);

        engineButton = findViewById(R.id.Y);
        engineButton.setOnClickListener(this);

        searchInput = findViewById(R.id.W);
        searchInput.addTextChangedListener(this);
        searchInput.setOnClickListener(this);
        searchInput.setOnKeyListener(new SearchKeyListener(this));

        searchButton = findViewById(R.id.X);
        searchButton.setOnClickListener(this);

        // Views in Search Engine Selections
        engineLayout = findViewById(R.id.O);
        engineGroup = engineLayout.findViewById(R.id.y);

        notificationCheckBox = findViewById(R.id.b);
        if (PreferenceManager.getDefaultSharedPreferences
                (appContext).getBoolean("pref_set_notification", false)== true) {
            notificationCheckBox.setChecked(true);
        } else {
            notificationCheckBox.setChecked(false);
        }

        // Both preferences write the same checkbox, so the second value decides the final checked
        // state.
        if (PreferenceManager.getDefaultSharedPreferences
                (appContext).getBoolean("pref_enable_notification_toolbar", false)== true) {
            notificationCheckBox.setChecked(true);
        } else {
            notificationCheckBox.setChecked(false);
        }

        notificationCheckBox.setOnClickListener(new ToolbarToggleClickListener(this));

        engineGroup.setOnCheckedChangeListener(new EngineStyleChangeListener(this));
        // Runs after the listener is set, so any change this check call makes is reported to
        // EngineStyleChangeListener as well.
        restoreEngineSelection();

        cardsTopLayout = findViewById(R.id.Z);

        // Views in Frequently Visited Sites Card
        cardsRecyclerView = findViewById(R.id.aa);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 5);
        cardsRecyclerView.setLayoutManager(gridLayoutManager);
        cardsRecyclerView.setNestedScrollingEnabled(false);
        cardsAdapter = new CardsAdapter(this, topSites);
        cardsRecyclerView.setAdapter(cardsAdapter);
        cardsAdapter.setItemClickListener(new WebsiteClickListener(this));
        sitesLayout = findViewById(R.id.p);

        // Views in News Card
        newsRefreshIcon = findViewById(R.id.r);
        newsRecyclerView = findViewById(R.id.q);
        newsRecyclerView.setNestedScrollingEnabled(false);
        newsAdapter = new NewsAdapter(this, newsList, searchParams.getString("country"), currentTime);
        newsRecyclerView.setAdapter(newsAdapter);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 1);
        newsRecyclerView.setLayoutManager(layoutManager);
        newsLayout = findViewById(R.id.i);

        // Views in Hot Words Card
        FrameLayout hotWordsTopLayout = findViewById(R.id.l);
        hotWordsTopLayout.setOnClickListener(this);
        refreshButton = findViewById(R.id.k);
        hotWordsLoadingIcon = findViewById(R.id.j);
        hotWordsRecyclerView = findViewById(R.id.h);
        hotWordsRecyclerView.setNestedScrollingEnabled(false);
        FullyGridLayoutManager gridLayoutManager2 = new FullyGridLayoutManager(this, 2);
        hotWordsRecyclerView.setLayoutManager(gridLayoutManager2);
        hotWordsAdapter = new HotWordAdapter(this, hotWords);
        hotWordsRecyclerView.setAdapter(hotWordsAdapter);

        hotWordsAdapter.setOnItemClickListener(new HotWordClickListener(this));

        // initialize the status
        needsReload = true;

        // register connectivity BroadcastReceiver
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state
        // right away. needsReload makes that first delivery skip loadData.
        registerReceiver(connectivityReceiver, intentFilter);

        int count = getResources().getInteger(R.integer.a);
        // Restores where the hot-word rotation left off; with no saved value it starts at an
        // integer resource.
        hotWordIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("count_hotwords", count);

        // Initialize the animators
        refreshAnimator = ObjectAnimator.ofFloat(refreshButton, "rotation", 0, 360);
        refreshAnimator.setDuration(400);

        // Both loading animators spin forever at a constant speed until something cancels them.
        // refreshHotWords cancels the hot-word one.
        newsLoadingAnimator = ObjectAnimator.ofFloat(newsRefreshIcon, "rotation", 0, 360);
        newsLoadingAnimator.setDuration(500);
        newsLoadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        newsLoadingAnimator.setInterpolator(new LinearInterpolator());

        hotWordAnimator = ObjectAnimator.ofFloat(hotWordsLoadingIcon, "rotation", 0, 360);
        hotWordAnimator.setDuration(500);
        hotWordAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        hotWordAnimator.setInterpolator(new LinearInterpolator());

        // On API 23 and above, loading waits for onRequestPermissionsResult when either storage
        // permission is missing, using request code 1.
        if (Build.VERSION.SDK_INT >= 23 && !hasStoragePermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest
                    .permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            loadData();
        }

        ArrayList<AppInfo2> list = new ArrayList<>();

        Application application = getApplication();
        // With an AppsProvider application, allApps becomes the provider's list for suggestion
        // matching and list is set to null.
        if (application instanceof AppsProvider) {
            if (!allApps.isEmpty()) {
                allApps.clear();
            }
            appProvider = (AppsProvider) application;
            allApps = appProvider.getAllApps();
            list = null;
        }

        appsLayout = findViewById(R.id.H);
        appsRecyclerView = findViewById(R.id.I);
        FullyGridLayoutManager gridLayoutManager3 = new FullyGridLayoutManager(this, 4);
        appsRecyclerView.setLayoutManager(gridLayoutManager3);
        appsAdapter = new RecentSearchAdapter(this, list);
        appsRecyclerView.setAdapter(appsAdapter);
        // list is either empty or null at this point, so the condition is true on both paths.
        if (list == null || list.size() == 0) {
            appsLayout.setVisibility(View.GONE);
        }

        RippleView noteManagerButton = findViewById(R.id.L);
        noteManagerButton.setOnRippleClickListener(this);

        // Views and cardViews are now bound, so the saved order can be applied.
        updateCards(cardOrder);
        if(getIntent()!=null && getIntent().getBooleanExtra("GUIDE_TO_SHOW_SEARCH",false)){
            // Runs the guide 1.5 s later when the launching intent asks for it.
            new Handler().postDelayed(new GuideRunnable(this),1500);
        }

        ResultHandler resultHandler = new ResultHandler();
        // ServerTimeTask is given the ResultHandler, and the handler reads loadTask back when it
        // is messaged, so loadTask must be assigned before execute.
        loadTask = new ServerTimeTask(resultHandler);
        loadTask.execute();
    }


    @Override
    protected void onDestroy() {
        // Matches the registration in initViews; the null check covers the case where initViews
        // never ran.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Loads only when the first result is granted and a fresh check confirms both
                // permissions. Otherwise a toast asks for permission and nothing loads.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasStoragePermission()) {
                        loadData();
                    }
                } else {
                    Toast.makeText(this, "Please allow permission for search!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        // The work is handed to HttpHelper's background runner before the activity stops.
        HttpHelper.runInBackground(new SaveHotWordCountTask(this));
        super.onStop();
    }

    @Override
    public void onTextChanged(CharSequence text, int i1, int i2, int i3) {
        // Runs before afterTextChanged on each edit. Clearing the text shows the cards again and
        // hides suggestions; any text hides the cards.
        if (TextUtils.isEmpty(text)) {
            cardsLayout.setVisibility(View.VISIBLE);
            suggestionLayout.setVisibility(View.GONE);
        } else {
            cardsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Reloads data when connectivity returns over mobile or Wi-Fi after the first broadcast. Each
     * broadcast clears needsReload, and any exception in handling is caught and printed.
     */
    private final class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                    NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
                    // Requires both an active network and a connected mobile or Wi-Fi network, and
                    // skips the first sticky delivery marked by needsReload.
                    if (activeInfo != null && ((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected())) && !needsReload) {
                        loadData();
                    }

                    // reset the flag
                    needsReload = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Created in initViews on the main thread, so it handles messages on the main looper. Any
     * message, whatever its content, copies the task's timestamp into currentTime and into the
     * news adapter, then refreshes the news list.
     */
    public final class ResultHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            currentTime = loadTask.getTimestamp();
            newsAdapter.updateTime = currentTime;
            newsAdapter.notifyDataSetChanged();
        }
    }
}
