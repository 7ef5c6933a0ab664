/*
 * Fetches the server time in the background and formats it as a string. Once done, it tells the
 * handler through an empty message. Callers read the result with getTimestamp after that message,
 * because the field stays null until a fetch succeeds.
 */
package com.example.search;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.lib.http.HttpClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 时间Task,获取服务器时间。
 *
 */
public final class ServerTimeTask extends AsyncTask {

    private static String serverTimeUrl = "http://203.0.113.10/api/get_server_timestamp.php";
    private String timestamp;
    /**
     * SimpleDateFormat pattern; the output uses the device's default time zone.
     */
    String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";

    @Override
    protected final void onPostExecute(Object obj) {
        String str = (String) obj;
        // The handler learns only that the task finished; the time itself must be read through
        // getTimestamp.
        handler.sendEmptyMessage(169);
        super.onPostExecute(obj);
    }

    private Handler handler;

    /**
     * Task构造函数。获取服务器时间
     *
     * @param handler handler
     */
    public ServerTimeTask(Handler handler) {
        this.handler=handler;
    }

    /**
     * 获取服务器时间，服务器时间字段 server_date
     *
     * @param url 接口地址
     * @return 时间
     */
    private String fetchServerTime(String url) {
        // Any failure, whether network, JSON or a missing key, is caught and printed, and the
        // previous timestamp, null at first, is returned.
        try {
            Bundle params = new Bundle();
            String json = HttpClient.get(url, params);
            JSONObject result = new JSONObject(json);
            // Subtracts 25,200,000 ms, so a server_date of 30,000,000 becomes 4,800,000 before
            // formatting.
            long timeMillis= result.getLong("server_date")-7*60*60*1000;//减去7小时
            timestamp = new SimpleDateFormat(dateFormatPattern).format(new Date(timeMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timestamp;
    }

    /**
     * 获取时间，Task要先运行
     *
     * @return 时间
     */
    public final String getTimestamp() {
        // Returns null until doInBackground has finished once with success.
        return timestamp;
    }


    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        return fetchServerTime(serverTimeUrl);
    }
}
