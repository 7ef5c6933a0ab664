/*
 * Shows a bundled HTML page (help, privacy policy, terms of service or about) in a WebView within
 * the toolbar layout of BaseCompatActivity. Intent extras pick the page and whether the window
 * title is hidden, and Chinese-locale users get translated privacy and terms pages. The
 * WebViewClient shows a spinner while a page loads in default cache mode and, on a load error,
 * retries from cache. Back presses walk the WebView history before leaving, and pause and resume
 * are reported to ActivityLifecycleTracker.
 */
package com.gs8.launcher.setting;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.analytics.tracker.ActivityLifecycleTracker;
import com.welrovan.s8.galaxys.launcher.R;

import java.util.Locale;

public class HelpActivity extends BaseCompatActivity{
    WebView mWebView = null;
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only 100 hides the window title; any other value, including the default 101 when the
        // extra is absent, keeps it. The feature has to be requested before super.onCreate and
        // setContentView, since the window refuses features once content is set.
        int showTiltFlag = getIntent().getIntExtra("show_or_hide_title", 101);
        if (showTiltFlag == 100) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_view);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setVisibility(View.VISIBLE);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(mWebViewClient);

        String url = null;
        // A missing extra defaults to 201, the help page; a value matching no case leaves url
        // null.
        int switchIndex = getIntent().getIntExtra("switch_webview_select", 201);
        switch (switchIndex) {
            case 201:
                url = "file:///android_asset/help.html";
                break;
            case 205:
                url = "file:///android_asset/privacy.html";
                setTitle(R.string.pref_privacy_policy);
                // Compares only the language code, so any Chinese locale, e.g. zh-CN or zh-TW,
                // gets the _zh page.
                if(TextUtils.equals(Locale.getDefault().getLanguage(), Locale.CHINESE.getLanguage())){
                    url = "file:///android_asset/privacy_zh.html";
                }
                break;
            case 206:
                url = "file:///android_asset/terms.html";
                setTitle(R.string.pref_terms_of_service);
                if(TextUtils.equals(Locale.getDefault().getLanguage(), Locale.CHINESE.getLanguage())){
                    url = "file:///android_asset/terms_zh.html";
                }
                break;
            case 202:
                url = "file:///android_asset/about.html";
                setTitle(R.string.about);
                break;
            default:
                break;
        }
        mWebView.loadUrl(url);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            int cacheMode = view.getSettings().getCacheMode();
            // The spinner appears only in LOAD_DEFAULT mode, so after an error switches to cache
            // mode, later loads show none. The dialog is created once and reused.
            if (cacheMode == WebSettings.LOAD_DEFAULT) {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(HelpActivity.this);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setMessage("loading\u2026");
                    mProgressDialog.setCancelable(true);
                }
                mProgressDialog.show();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            int cacheMode = view.getSettings().getCacheMode();
            // Switching the mode before reloading also keeps this branch from running again, so a
            // failing page is retried at most once.
            if (cacheMode == WebSettings.LOAD_DEFAULT) { // load from network fail,
                                                         // we will try load
                                                         // from cache
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }

            // Closes the dialog on error whether or not a retry starts; the retry shows no spinner
            // because the mode is no longer default.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources once the activity is finished.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages visited inside the WebView; only at the first page does
        // the key reach the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleTracker.trackPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleTracker.trackResume(this);
    }
}
