/*
 * Sends three kinds of ad and retention statistics as background HTTP GET requests. Each is built
 * as a Bundle of query parameters and handed to HttpHelper.runInBackground with one of the upload
 * tasks. All three methods share the "pref_astatis" MMKV store, which holds the sampling choice
 * under "sample_send_user" and the last-upload timestamps that the tasks write back only after a
 * 200 reply. Sample mode uses the sampling endpoints and may drop the user entirely, while full
 * mode uses the other endpoints for everyone. Retention reports are held to one per 24-hour
 * window, but offer reports go out on every call.
 */
package com.gs8.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.galtanix.util.AdvertisingIdHelper;
import com.example.search.utils.HttpHelper;
import com.gs8.launcher.Utilities;
import com.lib.ch.ChargingVersionService;
import com.midelor.prefs.PrefsManager;
import com.tencent.mmkv.MMKV;

import java.util.Random;

public final class AdStatistics {

    /**
     * Three gates apply in turn: ChargingVersionService.isSendAdStatistic, then the sampling
     * choice, then a 24-hour window that starts from the last successful upload recorded by
     * RetentionUploadTask.
     */
    public static void reportUserRetention(Context context) {
        if (!ChargingVersionService.isSendAdStatistic(context)) {
            return;
        }
        if (context == null) {
            return;
        }
        boolean isStatisticSample = TextUtils.equals(ChargingVersionService.getOurStatisticsFullOrSample(context),
                "sample");
        String url_suffix = "http://203.0.113.10:8010/user_retention_rates_statistics/get_sampling_user_retention_rates_data.php";
        if (isStatisticSample) {
            // In sample mode about one user in twenty is chosen once and the choice is stored
            SharedPreferences adPreferences = MMKV.mmkvWithID("pref_astatis", Context.MODE_PRIVATE);
            // Once a choice is stored it is final, and a stored false stops every later report in
            // sample mode. The true default in getBoolean is never reached, because contains was
            // checked first.
            if (adPreferences.contains("sample_send_user")) {
                if (!adPreferences.getBoolean("sample_send_user", true)) {
                    return;
                }
            } else if (new Random().nextInt(20) == 0) {
                PrefsManager.getInstance(context).putBooleanNow("pref_astatis", "sample_send_user", true);
            } else {
                PrefsManager.getInstance(context).putBooleanNow("pref_astatis", "sample_send_user", false);
                return;
            }
        } else {
            url_suffix = "http://203.0.113.10:8010/user_retention_rates_statistics/get_user_retention_rates_data.php";
        }
        long currentTimeMillis = System.currentTimeMillis();
        // 86400000 ms is 24 hours. On the first call the stored value defaults to -1, so the
        // difference is the current time plus one and the upload always goes ahead. The task saves
        // the time only after a 200 reply, so a failed upload is retried on the next call rather
        // than a day later.
        if (currentTimeMillis - MMKV.mmkvWithID("pref_astatis", Context.MODE_PRIVATE).getLong("last_upload_ad_times", -1L) > 86400000L) {
            Bundle params = new Bundle();
            params.putString("gaid", AdvertisingIdHelper.getAdvertisingId(context));
            params.putString("country_mobile", Utilities.getCountryString(context));
            params.putString("product_version", "6.8");
            params.putString("product_name", "oreo_s8");
            params.putString("ad_action", "null");
            new StringBuilder("\u5e7f\u544a\u7edf\u8ba1:").append(params.toString());
            // currentTimeMillis was captured before the request is queued, so the stored time
            // marks when the report was queued, not when the server answered.
            HttpHelper.runInBackground(new RetentionUploadTask(url_suffix, params, context, currentTimeMillis));
        }
    }

    /**
     * Sends one offer event per call with no time gate, so every ad action the caller reports is
     * sent. Only the send switch and sampling can suppress it.
     */
    public static void reportOfferStatistic(Context context, AdStatisticsInfo adInfo) {
        if (!ChargingVersionService.isSendAdStatistic(context)) {
            return;
        }
        if (context == null) {
            return;
        }
        boolean isStatisticSample = TextUtils.equals(ChargingVersionService.getOurStatisticsFullOrSample(context),
                "sample");
        String url_suffix = "http://203.0.113.10:8010/offer_statistical/get_sampling_offer_statistical_data.php";
        if (isStatisticSample) {
            // In sample mode about one user in twenty is chosen once and the choice is stored
            SharedPreferences adPreferences = MMKV.mmkvWithID("pref_astatis", Context.MODE_PRIVATE);
            // This is the same sampling gate as in reportUserRetention, so a user who is not
            // chosen sends no offer events at all.
            if (adPreferences.contains("sample_send_user")) {
                if (!adPreferences.getBoolean("sample_send_user", true)) {
                    return;
                }
            } else if (new Random().nextInt(20) == 0) {
                PrefsManager.getInstance(context).putBooleanNow("pref_astatis", "sample_send_user", true);
            } else {
                PrefsManager.getInstance(context).putBooleanNow("pref_astatis", "sample_send_user", false);
                return;
            }
        } else {
            url_suffix = "http://203.0.113.10:8010/offer_statistical/get_offer_statistical_data.php";
        }
        Bundle params = new Bundle();
        params.putString("gaid", AdvertisingIdHelper.getAdvertisingId(context));
        params.putString("country_mobile", Utilities.getCountryString(context));
        params.putString("product_version", "6.8");
        // Each ad field is added only when it is set, so a null field is left out of the query
        // rather than sent. Unlike the retention reports, product_name has no fixed value here.
        if (adInfo.productName != null) {
            params.putString("product_name", adInfo.productName);
        }
        if (adInfo.adSource != null) {
            params.putString("ad_source", adInfo.adSource);
        }
        if (adInfo.adPlacement != null) {
            params.putString("ad_placement", adInfo.adPlacement);
        }
        if (adInfo.adType != null) {
            params.putString("ad_type", adInfo.adType);
        }
        if (adInfo.adAction != null) {
            params.putString("ad_action", adInfo.adAction);
        }
        new StringBuilder("\u5e7f\u544a\u7edf\u8ba1:").append(params.toString());
        HttpHelper.runInBackground(new StatisticsUploadTask(url_suffix, params));
    }

    /**
     * Reports user retention data, at most once a day.
     *
     * @param context Context
     * @param isLaunch sent as just_service_upload_f; when false the current time is saved as the launcher's last run
     */
    public static void reportLaunchRetention(Context context, boolean isLaunch) {
        // Unlike the other two reports, this one is not checked against isSendAdStatistic, so it
        // runs whenever the context is non-null and the sampling gate passes.
        if (context == null) {
            return;
        }
        boolean isStatisticSample = TextUtils.equals(ChargingVersionService.getOurStatisticsFullOrSample(context),
                "sample");
        String url_suffix = "http://203.0.113.10:8010/user_retention_rates_statistics/get_sampling_user_retention_rates_data.php";
        if (isStatisticSample) {
            // In sample mode about one user in twenty is chosen once and the choice is stored
            SharedPreferences adPreferences = MMKV.mmkvWithID("pref_astatis", Context.MODE_PRIVATE);
            if (adPreferences.contains("sample_send_user")) {
                if (!adPreferences.getBoolean("sample_send_user", true)) {
                    return;
                }
            } else if (new Random().nextInt(20) == 0) {
                PrefsManager.getInstance(context).putBooleanNow("pref_astatis", "sample_send_user", true);
            } else {
                PrefsManager.getInstance(context).putBooleanNow("pref_astatis", "sample_send_user", false);
                return;
            }
        } else {
            url_suffix = "http://203.0.113.10:8010/user_retention_rates_statistics/get_user_retention_rates_data.php";
        }

        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences prefs = MMKV.mmkvWithID("pref_astatis", Context.MODE_PRIVATE);
        // Which timestamp the window uses depends on isLaunch. With false, the current time is
        // written to last_run_launcher and the check uses last_upload_times, which
        // UploadStatusTask sets after a 200 reply. With true, the check uses last_run_launcher,
        // which only the false path writes. For example, a false call at time T stores T; a true
        // call at T plus 25 hours passes the check, and one at T plus 1 hour does not.
        long lastUploadTimes = prefs.getLong("last_upload_times", -1L);
        if (isLaunch) {
            lastUploadTimes = prefs.getLong("last_run_launcher", -1L);
        } else {
            PrefsManager.getInstance(context).putLong("pref_astatis", "last_run_launcher", currentTimeMillis);
        }
        // A missing timestamp defaults to -1, so the first report always passes this check.
        if (currentTimeMillis - lastUploadTimes > 86400000L) {
            Bundle params = new Bundle();
            params.putString("gaid", AdvertisingIdHelper.getAdvertisingId(context));
            params.putString("country_mobile", Utilities.getCountryString(context));
            params.putString("product_version", "6.8");
            params.putString("product_name", "oreo_s8");
            params.putString("android_version", "" + Build.VERSION.SDK_INT);

            // installTime stays -1 when the package manager is null or the package lookup throws.
            // Java integer division truncates -1 / 1000 to 0, so install_date is then sent as "0".
            long installTime = -1L;
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    // firstInstallTime is in milliseconds since the epoch, and the division below
                    // turns it into seconds; for example, 1500000000000 is sent as "1500000000".
                    PackageInfo pi = pm.getPackageInfo("com.welrovan.s8.galaxys.launcher", 0);
                    if (pi != null) {
                        installTime = pi.firstInstallTime;
                    }
                } catch (Exception ignored) {
                }
            }

            params.putString("install_date", "" + (installTime / 1000L));
            // The time is read fresh here rather than reusing currentTimeMillis, so upload_date
            // can differ slightly from the time the task stores.
            params.putString("upload_date", "" + (System.currentTimeMillis() / 1000L));
            params.putString("just_service_upload_f", isLaunch ? "1" : "0");
            new StringBuilder("\u5e7f\u544a\u7edf\u8ba1:").append(params.toString());
            HttpHelper.runInBackground(new UploadStatusTask(url_suffix, params, context, currentTimeMillis));
        }
    }

    /**
     * Plain holder for one offer event. The caller fills any subset of the public fields, and
     * reportOfferStatistic sends only the non-null ones.
     */
    public static final class AdStatisticsInfo {

        public String adSource;
        public String adType;
        public String adPlacement;
        public String productName;
        public String adAction;

        public AdStatisticsInfo() {
        }

    }

}
