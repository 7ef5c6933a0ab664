package com.gs8.ad;

import android.content.Context;

/** Reports to the statistics server, when the popup closes, that its ad was closed at the place. */
final class PopupAdReporter {
    final String adSource;
    final String adType;

    PopupAdReporter(String adSource, String adType) {
        this.adSource = adSource;
        this.adType = adType;
    }

    void report(Context context, String place) {
        AdStatistics.AdStatisticsInfo info = new AdStatistics.AdStatisticsInfo();
        info.adSource = adSource;
        info.adType = adType;
        info.adPlacement = place;
        info.productName = "oreo_s8";
        info.adAction = "close";
        AdStatistics.reportOfferStatistic(context, info);
    }
}
