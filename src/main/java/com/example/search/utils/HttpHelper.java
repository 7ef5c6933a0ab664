/*
 * Entry points for background HTTP GET requests. fetch builds a query URL from a Bundle and passes
 * it to startRequest. startRequest wraps the request in an HttpTask and queues it on TaskExecutor,
 * and runInBackground queues any Runnable the same way. The callback receives the response body,
 * or null on failure, from inside HttpTask.run.
 */
package com.example.search.utils;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public final class HttpHelper {
    /**
     * Log tag, also read by HttpTask.
     */
    static String TAG = "AsynHttpRequest";

    public static void startRequest(int requestCode, Map<String, String> params, final Context context, ResponseCallback callback, URL url, boolean notifyOnFail, int retryCount) {

        HttpTask getRequestTask = new HttpTask(requestCode, params, context, callback, url, notifyOnFail, retryCount);

        TaskExecutor.execute(getRequestTask);
    }

    public static void fetch(final Context context, final ResponseCallback callback, final String url, final Bundle bundle) throws IOException {
        URL sUrl = null;
        if (bundle != null) {
            final StringBuffer sb = new StringBuffer();
            sb.append(url);
            final Iterator it = bundle.keySet().iterator();

            // The "?" is added only when there is at least one key, so an empty Bundle yields the
            // bare url.
            if(it.hasNext()) {
                sb.append("?");
            }
            while (it.hasNext()) {
                final String key = (String) it.next();
                sb.append(key).append("=");
                final String valueStr = bundle.getString(key);
                if (valueStr != null) {
                    sb.append(UrlEncoder.encode(valueStr));
                }

                if (it.hasNext()) {
                    sb.append("&");
                }
            }
            sUrl = new URL(sb.toString());
        } else {
            sUrl = new URL(url);
        }
        // Always issued as request code 2, with no params, notifyOnFail true and a retry count of
        // 0.
        startRequest(2, null, context, callback, sUrl, true, 0);
    }

    public static void runInBackground(final Runnable runnable) {
        TaskExecutor.execute(runnable);
    }
}
