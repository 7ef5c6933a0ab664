/*
 * Writes the activity's pendingJson to the chat file and then starts the feedback service. When
 * pendingJson is null it does nothing, so the service is not started either.
 */
package com.example.feedback_client;

import com.example.feedback.FileHelper;

/**
 * Writes the pending chat JSON to the local chat file.
 */
final class ChatPersistTask implements Runnable {
    private final MainActivity activity;

    ChatPersistTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void run() {
        if (this.activity.pendingJson != null) {
            FileHelper.writeFile(this.activity.pendingJson.toString(), FileHelper.getFeedbackFilePath(MainActivity.productName), "CHATDATA.txt");
            this.activity.startFeedbackService();
        }
    }
}
