/*
 * Reads the stored chat file on this worker thread, calling ensureFile first, and puts the text
 * into the activity's lastContent field. It then sends message 300 so that the activity's handler
 * parses the text and refreshes the list.
 */
package com.example.feedback_client;

import android.os.Message;

import com.example.feedback.FileHelper;

/**
 * Loads locally persisted feedback on a background thread before updating the adapter.
 */
final class ChatLoadThread extends Thread {
    private final MainActivity activity;

    ChatLoadThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void run() {
        FileHelper.ensureFile(FileHelper.getFeedbackFilePath(MainActivity.productName), "CHATDATA.txt");
        // lastContent must be assigned before the message is sent, because the handler reads it
        // when it processes code 300.
        activity.lastContent = FileHelper.readFile(FileHelper.getFeedbackFilePath(MainActivity.productName), "CHATDATA.txt");
        Message msg = new Message();
        msg.what = 300;
        activity.handler.sendMessage(msg);
    }
}
