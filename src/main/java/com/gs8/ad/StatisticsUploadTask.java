/*
 * Sends one offer statistics report as a GET request built from the URL and the Bundle, then reads
 * the reply to its end. It stores nothing, so unlike the retention tasks it leaves no timestamp
 * and each run sends one request. Non-200 codes and exceptions are both reported through
 * EventTracker under the server error event.
 */
package com.gs8.ad;

import android.os.Bundle;

import com.galtanix.util.EventTracker;
import com.gs8.launcher.LauncherApplication;
import com.gs8.launcher.util.UrlUtil;
import com.welrovan.theme.store.util.StreamUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

final class StatisticsUploadTask implements Runnable {
    final String url;
    final Bundle params;

    StatisticsUploadTask(String url, Bundle params) {
        this.url = url;
        this.params = params;
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) UrlUtil.buildUrl(url, params).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
            connection.addRequestProperty("Pragma", "no-cache");
            connection.setRequestMethod("GET");
            connection.connect();
            BufferedReader reader = null;
            InputStream inputStream = null;
            try {
                inputStream = connection.getInputStream();
                int responseCode = connection.getResponseCode();
                // A non-200 code is recorded but does not stop the body from being read below.
                if (responseCode != 200) {
                    EventTracker.trackEventWithType(LauncherApplication
                            .getContext(), "ad_our_static_connect_server_err_code_para",
                            String.valueOf(responseCode));
                }
                if (inputStream != null) {
                    // The reply is decoded as UTF-8 and read line by line until readLine returns
                    // null at the end of the stream.
                    reader =
                            new BufferedReader(
                            new InputStreamReader(inputStream, "UTF-8"));
                    StringBuffer buffer = new StringBuffer();
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        buffer.append(line);
                    }
                }
                // Returning from inside the try still runs the finally block, which closes both
                // the stream and the reader.
                return;
            } finally {
                StreamUtils.close(inputStream);
                StreamUtils.close(reader);
            }
        } catch (Exception e) {
            // This also catches the IOException that HttpURLConnection throws from getInputStream
            // for status 400 and above, so those cases report the exception message rather than
            // the code.
            EventTracker.trackEventWithType(LauncherApplication
                            .getContext(), "ad_our_static_connect_server_err_code_para",
                    e.getMessage());
        }
    }

}
