package com.example.feedback_client;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView loading lifecycle listener used by the FAQ page.
 */
final class FaqWebViewClient extends WebViewClient {
    private final FeedbackFAQActivity activity;

    FaqWebViewClient(FeedbackFAQActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        this.activity.hideLoading();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // -1 is WebSettings.LOAD_DEFAULT. The spinner shows only for normal loads, not for the
        // cache-fallback reload.
        if (webView.getSettings().getCacheMode() == -1) {
            this.activity.showLoading();
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // On a load error with the default cache mode, retry the page preferring the cache
        if (webView.getSettings().getCacheMode() == -1) {
            // 1 is LOAD_CACHE_ELSE_NETWORK. Because the mode no longer equals -1, a second error
            // does not trigger another retry.
            webView.getSettings().setCacheMode(1);
            webView.loadUrl(failingUrl);
        }
        this.activity.hideLoading();
    }
}
