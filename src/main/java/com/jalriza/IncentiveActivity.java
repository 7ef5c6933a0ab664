package com.jalriza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lib.ch.ChargingVersionService;

/**
 * A reward dialog: watching a rewarded video earns the reward (broadcast as
 * "<pkg>_action_admob_reward"). Subclasses give it their own layout through setContentView and
 * put clickListener on their "watch" button.
 */
public class IncentiveActivity extends Activity {

    protected String adPlace;
    protected String adProduce;
    RewardedAd rewardedAd;

    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (rewardedAd != null && rewardedAd.isLoaded()) {
                rewardedAd.show(IncentiveActivity.this, rewardCallback);
                report("click");
            } else {
                loadAd();
            }
        }
    };

    final RewardedAdCallback rewardCallback = new RewardedAdCallback() {
        @Override
        public void onUserEarnedReward(RewardItem reward) {
            report("reward");
            sendBroadcast(new Intent(getPackageName() + "_action_admob_reward"));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b);
        adPlace = getIntent().getStringExtra("extra_ad_place");
        adProduce = getIntent().getStringExtra("extra_ad_produce");
        View watch = findViewById(R.id.e);
        if (watch != null) {
            watch.setOnClickListener(clickListener);
        }
        report("show");
    }

    void loadAd() {
        String adUnitId = ChargingVersionService.getThemeAdmobReward(this);
        if (TextUtils.isEmpty(adUnitId)) {
            Toast.makeText(this, R.string.a, Toast.LENGTH_SHORT).show();
            return;
        }
        rewardedAd = new RewardedAd(this, adUnitId);
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                rewardedAd.show(IncentiveActivity.this, rewardCallback);
                report("click");
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Toast.makeText(IncentiveActivity.this, R.string.a, Toast.LENGTH_SHORT).show();
            }
        });
    }

    void report(String action) {
        StatisticsReporter.StatisticsParams params = new StatisticsReporter.StatisticsParams();
        params.adSource = "admob";
        params.adType = "video";
        params.adPlacement = adPlace;
        params.productName = adProduce;
        params.adAction = action;
        StatisticsReporter.sendStatistics(this, params);
    }
}
