/*
 * Loops while the service's polling flag is true. Each pass fills the service's shared params
 * object with the uid, the product name and the cached time, posts it with request code 2, and
 * sleeps for intervalMillis.
 */
package com.example.feedback_client;

import com.example.feedback.FeedbackHelper;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;

/**
 * Periodically posts the uid, product name and cached time to the feedback service.
 */
final class PeriodicSendThread extends Thread {
    private final GetFeedBackService service;

    PeriodicSendThread(GetFeedBackService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (service.polling) {
            try {
                service.prefs = MMKV.mmkvWithID("cache", 0);
                try {
                    service.params.put("uid", FeedbackHelper.getUid());
                    service.params.put("product_name", MainActivity.productName);
                    // The time is 0 when the cache has no entry.
                    service.params.put("time", service.prefs.getLong("time", 0L));
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                service.postRequest(service.params.toString(), 2);
                Thread.sleep(service.intervalMillis);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
        }
    }
}
