/*
 * Uploads one report for AdStatistics.reportLaunchRetention as a GET request with no-cache headers
 * and 30-second timeouts. A 200 reply stores the queued time as "last_upload_times", which the
 * non-launch path of that method compares against, and records "succ". A non-200 code or any
 * exception records the error detail and then "fail". The timestamp is then left as it was, so a
 * later call can retry.
 */
package com.gs8.ad;

import android.content.Context;
import android.os.Bundle;

import com.galtanix.util.EventTracker;
import com.gs8.launcher.LauncherApplication;
import com.gs8.launcher.util.UrlUtil;
import com.welrovan.theme.store.util.StreamUtils;
import com.midelor.prefs.PrefsManager;

import java.io.InputStream;
import java.net.HttpURLConnection;

final class UploadStatusTask implements Runnable {
    final String url;
    final Bundle params;
    final Context context;
    final long startTime;

    UploadStatusTask(String url, Bundle params, Context context, long startTime) {
        this.url = url;
        this.params = params;
        this.context = context;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) UrlUtil.buildUrl(this.url, this.params).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
            connection.addRequestProperty("Pragma", "no-cache");
            connection.setRequestMethod("GET");
            connection.connect();
            InputStream responseStream = null;
            try {
                // For status 400 and above getInputStream throws, so those codes go to the catch,
                // and the non-200 branch below sees only other codes.
                responseStream = connection.getInputStream();
                int responseCode = connection.getResponseCode();
                if (responseCode != 200) {
                    EventTracker.trackEventWithType(LauncherApplication.getContext(),
                            "ad_our_static_connect_server_err_code_para",
                            String.valueOf(responseCode));
                    EventTracker.trackEventWithType(LauncherApplication.getContext(),
                            "ad_our_static_connect_server_resp_code_para", "fail");
                } else {
                    // startTime was taken before the upload was queued, so the next 24-hour window
                    // counts from that moment.
                    PrefsManager.getInstance(this.context).putLong("pref_astatis", "last_upload_times", this.startTime);
                    EventTracker.trackEventWithType(LauncherApplication.getContext(),
                            "ad_our_static_connect_server_resp_code_para", "succ");
                }
            } finally {
                // Closes the stream whether or not the branch above threw.
                StreamUtils.close(responseStream);
            }
        } catch (Exception e) {
            EventTracker.trackEventWithType(LauncherApplication.getContext(), "ad_our_static_connect_server_err_code_para", e.getMessage());
            EventTracker.trackEventWithType(LauncherApplication.getContext(), "ad_our_static_connect_server_resp_code_para", "fail");
        }
    }

}
