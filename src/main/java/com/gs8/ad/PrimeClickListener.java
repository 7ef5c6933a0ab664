package com.gs8.ad;

import android.view.View;

import com.gs8.ad.billing.PrimeActivity;

/** "Open Prime" in the trial dialog: the Prime purchase screen instead of the video. */
final class PrimeClickListener implements View.OnClickListener {
    final MyIncentiveActivity activity;

    PrimeClickListener(MyIncentiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PrimeActivity.start(activity);
        activity.finish();
    }
}
