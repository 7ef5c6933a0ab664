/*
 * Stand-in for Taboola's TaboolaWidget (the Taboola Android SDK, not served here): a view that
 * keeps its placement settings; fetchContent never fills it: the registered
 * GlobalNotificationReceivers hear, on the main thread, that the fetch failed.
 */
package com.taboola.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taboola.android.globalNotifications.GlobalNotificationReceiver;
import com.taboola.android.listeners.TaboolaEventListener;

import java.util.HashMap;
import java.util.Map;

public class TaboolaWidget extends FrameLayout {
    private final Map<String, String> properties = new HashMap<>();
    private TaboolaEventListener listener;

    public TaboolaWidget(Context context) {
        super(context);
    }

    public TaboolaWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaboolaWidget setPublisher(String publisher) {
        properties.put("publisher", publisher);
        return this;
    }

    public TaboolaWidget setPageType(String pageType) {
        properties.put("pageType", pageType);
        return this;
    }

    public TaboolaWidget setPageUrl(String pageUrl) {
        properties.put("pageUrl", pageUrl);
        return this;
    }

    public TaboolaWidget setPlacement(String placement) {
        properties.put("placement", placement);
        return this;
    }

    public TaboolaWidget setMode(String mode) {
        properties.put("mode", mode);
        return this;
    }

    public TaboolaWidget setTargetType(String targetType) {
        properties.put("targetType", targetType);
        return this;
    }

    public TaboolaWidget setInterceptScroll(boolean intercept) {
        properties.put("interceptScroll", String.valueOf(intercept));
        return this;
    }

    public void setExtraProperties(Map<String, String> extraProperties) {
        properties.putAll(extraProperties);
    }

    public void setTaboolaUserActionListener(TaboolaEventListener listener) {
        this.listener = listener;
    }

    public void fetchContent() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GlobalNotificationReceiver.notifyFailed(TaboolaWidget.this, "NO_ITEMS");
            }
        });
    }
}
