package com.example.feedback_client;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.feedback.FeedbackHelper;

/**
 * The feedback FAQ page in a WebView, with a loading indicator while it loads (FaqWebViewClient).
 */
public class FeedbackFAQActivity extends Activity {
    // The code names no address for the feedback server: it is the one of the app's other servers.
    static final String FAQ_URL = "http://203.0.113.10:8002/feedback/faq.html";

    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layoutOptionB);
        FeedbackHelper.tintStatusBar(getWindow(), FeedbackHelper.statusBarColor, 0);
        loadingView = findViewById(R.id.idOptionM);
        WebView webView = findViewById(R.id.idOptionL);
        // from the network first; FaqWebViewClient falls back to the cache on an error
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new FaqWebViewClient(this));
        webView.loadUrl(FAQ_URL);
    }

    void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }
}
