package com.gs8.ad;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.galtanix.model.OfferInfo;
import com.galtanix.util.EventTracker;
import com.lib.ch.ChargingVersionService;

/** A tap on the offer of the popup: the offer's link (else its store page) opens and the popup closes. */
final class FacebookAdClickListener implements View.OnClickListener {
    final ClearAdDialogActivity activity;

    FacebookAdClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        OfferInfo offer = (OfferInfo) v.getTag();
        String link = !TextUtils.isEmpty(offer.clickUrl) ? offer.clickUrl
                : "market://details?id=" + offer.packageName;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
        }
        EventTracker.trackEventWithType(activity.getApplicationContext(), "fbad_booster_action_para", "click");
        ChargingVersionService.savePopupAdClick(activity.getApplicationContext());
        AdStatistics.AdStatisticsInfo info = new AdStatistics.AdStatisticsInfo();
        info.adSource = "our";
        info.adType = "native";
        info.adPlacement = activity.adPlace;
        info.productName = "oreo_s8";
        info.adAction = "click";
        AdStatistics.reportOfferStatistic(activity.getApplicationContext(), info);
        activity.finish();
    }
}
