/*
 * Runnable that performs one GET request and hands the body to a ResponseCallback as a single
 * string. run opens the connection with no-cache headers and timeouts, and reads the stream as
 * UTF-8 line by line. Afterwards it closes the stream and reader and disconnects. It then calls
 * the callback with the text, or with null when any step threw.
 */
package com.example.search.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

final class HttpTask implements Runnable {

    final int requestCode;
    final Context context;
    final ResponseCallback callback;
    final URL url;
    final boolean notifyOnFail;
    final int retryCount;
    final boolean retry;
    final Map<String, String> params;

    public HttpTask(int requestCode, Map<String, String> params, Context context, ResponseCallback callback, URL url, boolean notifyOnFail, int retryCount) {
        this.requestCode = requestCode;
        this.params = params;
        this.context = context;
        this.callback = callback;
        this.url = url;
        this.notifyOnFail = notifyOnFail;
        this.retryCount = retryCount;
        retry = false;
    }

    @Override
    public final void run() {
        String htmlToReturn = null;
        HttpURLConnection httpConn = null;
        InputStream in = null;
        BufferedReader reader = null;

        try {
            httpConn = (HttpURLConnection) url.openConnection();
            // The connect timeout is 12 s and the read timeout 10 s. If either expires, the empty
            // catch below swallows the exception and the callback gets null.
            httpConn.setConnectTimeout(12000);
            httpConn.setReadTimeout(10000);
            httpConn.addRequestProperty("Cache-Control", "no-cache,max-age=0");
            httpConn.addRequestProperty("Pragma", "no-cache");
            httpConn.setRequestMethod("GET");
            httpConn.connect();

            in = httpConn.getInputStream();

            final StringBuffer xml = new StringBuffer();
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            // readLine strips line terminators and the lines are appended with no separator, so a
            // multi-line body arrives joined into one line.
            while ((line = reader.readLine()) != null) {
                xml.append(line);
            }
            htmlToReturn = new String(xml);

        } catch (final Exception e) {
        } finally {
            // Runs on success and failure alike. The close calls receive null when the connection
            // failed before the stream or reader was created.
            StreamUtils.close(in);
            StreamUtils.close(reader);
            if(httpConn != null){
                httpConn.disconnect();
            }
        }

        // A body counts as successful only if it contains the text success. This branch does not
        // change what the callback receives.
        if (htmlToReturn != null && htmlToReturn.contains("success")) {
            final String str = HttpHelper.TAG;
        } else {

            final String str2 = HttpHelper.TAG;

            if (retry) {
                HttpHelper.startRequest(requestCode, params, context, callback, url, notifyOnFail, retryCount);
            }

        }

        // Exceptions thrown by the callback are caught and logged, so they never propagate out of
        // run.
        try {
            if (callback != null) {
                callback.onResponse(htmlToReturn);
            }
        } catch (final Exception localException) {
            Log.e(HttpHelper.TAG, "___________" + localException.getMessage());
        }
    }

}
