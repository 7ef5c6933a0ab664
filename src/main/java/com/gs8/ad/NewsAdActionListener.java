package com.gs8.ad;

import com.galtanix.util.EventTracker;
import com.taboola.android.listeners.TaboolaEventListener;

/** A tap on a news item of the feed: counted, then opened by the feed. */
final class NewsAdActionListener implements TaboolaEventListener {
    final NewsAdActivity activity;

    NewsAdActionListener(NewsAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean taboolaViewItemClickHandler(String url, boolean isOrganic) {
        EventTracker.trackEventWithType(activity.getApplicationContext(), "new_news_ad_click_para",
                isOrganic ? "organic" : "sponsored");
        return true;
    }
}
