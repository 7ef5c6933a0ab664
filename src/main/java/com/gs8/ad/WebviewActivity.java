/*
 * Shows a news page for the user's country in a WebView, with a progress bar that
 * WebviewPageClient removes when the page finishes. launch chooses the URL from the country code
 * and passes it as the "url_name" extra, and onCreate loads it. onDestroy tears the WebView down
 * and records whether the bar was still present. The back key moves through the WebView history
 * before it leaves the activity.
 */
package com.gs8.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.galtanix.util.EventTracker;
import com.gs8.launcher.Utilities;
import com.welrovan.s8.galaxys.launcher.R;

public class WebviewActivity extends Activity {
    private static final String TAG = "com.gs8.ad.WebviewActivity";

    WebView webView;
    ProgressBar loadingBar;
    /**
     * WebviewPageClient reads and clears this flag to tell the first counted page finish apart
     * from later ones.
     */
    boolean firstLoad = true;

    public static void launch(Context context) {
        Intent launcherIntent = new Intent(context, WebviewActivity.class);
        String countryCode = Utilities.getCountryString(context);
        // Only country codes "in" and "id" get a URL extra; any other country starts the activity
        // without one, and onCreate picks a default.
        if (TextUtils.equals("in", countryCode)) {
            launcherIntent.putExtra("url_name", "http://iflow.ucnews.in/?app=YOUR_APP_ID&entry=galaxys8launcher&entry1=icon&mi=&lang=english&ver=&sver=&bver&syver=&lt=&ct=&na=india&nt=&fr=android&nw=");
        } else if (TextUtils.equals("id", countryCode)) {
            launcherIntent.putExtra("url_name", "http://iflow.ucnews.id/?app=YOUR_APP_ID&entry=galaxys8launcher&entry1=icon&mi=&lang=indonesian&ver=&sver=&bver&syver=&lt=&ct=&na=indonesia&nt=&fr=android&nw=");
        }
        // Any exception from starting the activity is swallowed, so launch never throws to its
        // caller.
        try {
            context.startActivity(launcherIntent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_main);
        webView = findViewById(R.id.web_view);
        loadingBar = findViewById(R.id.web_loading);
        String url;
        Bundle extras = getIntent().getExtras();
        // With no extras at all, the URL that launch uses for "in" is loaded. With extras but no
        // "url_name", the "id" URL is the fallback, so the default depends on which case applies.
        if (extras != null) {
            url = extras.getString("url_name", "http://iflow.ucnews.id/?app=YOUR_APP_ID&entry=galaxys8launcher&entry1=icon&mi=&lang=indonesian&ver=&sver=&bver&syver=&lt=&ct=&na=indonesia&nt=&fr=android&nw=");
        } else {
            url = "http://iflow.ucnews.in/?app=YOUR_APP_ID&entry=galaxys8launcher&entry1=icon&mi=&lang=english&ver=&sver=&bver&syver=&lt=&ct=&na=india&nt=&fr=android&nw=";
        }
        WebSettings seting = webView.getSettings();
        seting.setJavaScriptEnabled(true);
        seting.setDomStorageEnabled(true);
        seting.setDatabaseEnabled(true);
        seting.setAppCacheEnabled(true);
        seting.setAllowFileAccess(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The page client hides and removes loadingBar when a page finishes, and onDestroy relies
        // on that.
        webView.setWebViewClient(new WebviewPageClient(this));
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            try {
                // The WebView is detached from its parent before destroy is called. Any exception
                // in this sequence is ignored, so the event below and super.onDestroy still run.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
            }
        }
        String param;
        // Only WebviewPageClient sets loadingBar to null, after a page finished, so "loading"
        // means the user left before the first page completed.
        if (loadingBar != null) {
            param = "loading";
        } else {
            param = "loadend";
        }
        EventTracker.trackEventWithType(getApplicationContext(), "new_click_desktop_news_para", param);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves one step through the WebView history when there is one; otherwise the default
        // handling runs.
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        webView.goBack();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleTracker.trackPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleTracker.trackResume(getApplicationContext());
    }

}
