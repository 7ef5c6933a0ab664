package com.gs8.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.gs8.launcher.Launcher;
import com.gs8.launcher.setting.data.SettingData;
import com.lib.ch.Configs;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class AdStatisticsTest {
    private static final String RETENTION = "get_user_retention_rates_data.php";

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void config() throws Exception {
        Configs.fetch();
    }

    @After
    public void forget() throws Exception {
        Configs.forget();
    }

    private void startHome() {
        Launcher.isShowTeachingView = false;
        SettingData.setIsFirstRunWelcome();
        SettingData.setIsFirstRunGuide();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClassName(app, Launcher.class.getName());
        Robolectric.buildActivity(Launcher.class, home).setup();
    }

    @Test
    public void theLauncherUploadsTheRetentionOnceADay() throws Exception {
        SharedPreferences stats = MMKV.mmkvWithID("pref_astatis");
        startHome();
        Ads.await(() -> stats.contains("last_upload_ad_times"));
        assertEquals(1, Ads.received(server.server, RETENTION, "product_name=oreo_s8", "country_mobile=us"));

        startHome();
        Thread.sleep(300);
        assertEquals(1, Ads.received(server.server, RETENTION));

        stats.edit().putLong("last_upload_ad_times", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        startHome();
        Ads.await(() -> Ads.received(server.server, RETENTION) == 2);
    }

    @Test
    public void theSampledUserIsChosenOnceAndTheChoiceKept() throws Exception {
        MMKV.mmkvWithID("charging_version_name").edit().putString("our_statistics_use_full_or_sample", "sample").commit();
        AdStatistics.AdStatisticsInfo show = new AdStatistics.AdStatisticsInfo();
        show.adSource = "our";
        show.adAction = "show";
        AdStatistics.reportOfferStatistic(app, show);
        SharedPreferences stats = MMKV.mmkvWithID("pref_astatis");
        assertTrue(stats.contains("sample_send_user"));
        boolean chosen = stats.getBoolean("sample_send_user", false);

        for (int i = 0; i < 4; i++) {
            AdStatistics.reportOfferStatistic(app, show);
        }
        Thread.sleep(300);
        Ads.await(() -> Ads.received(server.server, "get_sampling_offer_statistical_data.php") == (chosen ? 5 : 0));
        assertEquals(chosen, stats.getBoolean("sample_send_user", !chosen));
    }
}
