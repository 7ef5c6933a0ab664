/*
 * Tracks page loads for WebviewActivity. The first finished page hides and removes the activity's
 * progress bar, and later finishes are counted as clicks inside the news page. The other overrides
 * keep the default WebViewClient behavior.
 */
package com.gs8.ad;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.analytics.tracker.ActivityLifecycleTracker;

final class WebviewPageClient extends WebViewClient {
    final WebviewActivity activity;

    WebviewPageClient(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bar is changed only on the main thread. If it has no parent it is hidden but kept,
        // and the code falls through to the firstLoad check.
        if (this.activity.loadingBar != null && this.activity.getMainLooper().getThread() == Thread.currentThread()) {
            this.activity.loadingBar.setVisibility(View.GONE);
            ViewGroup containViewGroup = (ViewGroup)this.activity.loadingBar.getParent();
            if (containViewGroup != null) {
                containViewGroup.removeView(this.activity.loadingBar);
                this.activity.loadingBar = null;
                // Returning here skips the firstLoad step, so a click is first tracked on the
                // third finish. The first finish removes the bar, the second clears firstLoad and
                // the third calls trackClick.
                return;
            }
        }

        if (this.activity.firstLoad) {
            this.activity.firstLoad = false;
        } else {
            ActivityLifecycleTracker.trackClick(this.activity.getApplicationContext(), "new_news_inside_click_jump");
        }

    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap icon) {
        super.onPageStarted(view, url, icon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The default returns false, so the WebView loads each link itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handler cancels the load when an SSL error occurs.
        super.onReceivedSslError(view, handler, error);
    }
}
