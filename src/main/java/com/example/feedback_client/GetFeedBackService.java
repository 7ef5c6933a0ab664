package com.example.feedback_client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.model.FeedbackItem;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the feedback server, every intervalMillis, for the replies to this user; the first replies
 * are merged into the chat file (ChatSyncState, ChatSaveTask) and the service stops.
 */
public class GetFeedBackService extends Service {
    // The code names no address for the feedback server: it is the one of the app's other servers.
    static final String FEEDBACK_URL = "http://203.0.113.10:8002/feedback/feedback.php?type=";

    public static boolean running;

    boolean polling = true;

    MMKV prefs;

    JSONObject params = new JSONObject();

    long intervalMillis = 60 * 1000L;

    String cachedText;

    List<FeedbackItem> feedbackList = new ArrayList<FeedbackItem>();

    String response;

    JSONArray feedbackArray;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            new PeriodicSendThread(this).start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        polling = false;
        super.onDestroy();
    }

    void postRequest(String json, int type) {
        new ChatSyncState(this).onResponse(post(json, type));
    }

    /** Posts the JSON to the feedback server (type 1 a message, 2 a request for replies): the answer, or null. */
    static String post(String json, int type) {
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(FEEDBACK_URL + type)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build()).execute();
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
