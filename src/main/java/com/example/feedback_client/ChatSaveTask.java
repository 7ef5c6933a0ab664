/*
 * Rebuilds the stored chat history from the service's fetched response. The file contents are
 * parsed into the service's shared feedbackList, and the fetched items are placed ahead of them.
 * The combined list is then written back as a JSON array, and the service clears its running flag
 * and stops itself.
 */
package com.example.feedback_client;

import com.example.feedback.FeedbackHelper;
import com.example.feedback.FileHelper;

/**
 * Merges fetched feedback with the stored chat file, saves the result and stops the service.
 */
final class ChatSaveTask implements Runnable {
    private final ChatSyncState owner;

    ChatSaveTask(ChatSyncState owner) {
        this.owner = owner;
    }

    @Override
    public synchronized void run() {
        FileHelper.ensureFile(FileHelper.getFeedbackFilePath(MainActivity.productName), "CHATDATA.txt");
        owner.service.cachedText = FileHelper.readFile(FileHelper.getFeedbackFilePath(MainActivity.productName), "CHATDATA.txt");
        // An empty or null file is not parsed, so only the fetched items are written.
        if (owner.service.cachedText != null && !owner.service.cachedText.equals("")) {
            owner.service.feedbackList.addAll(FeedbackHelper.parseFeedbackList(owner.service.cachedText));
        }
        // Inserting at index 0 puts fetched items first: stored [a, b] plus fetched [c] gives [c,
        // a, b].
        owner.service.feedbackList.addAll(0, FeedbackHelper.parseFeedbackListWithDate(owner.service.response));
        owner.service.feedbackArray = FeedbackHelper.toJsonArray(owner.service.feedbackList);
        FileHelper.writeFile(owner.service.feedbackArray.toString(), FileHelper.getFeedbackFilePath(MainActivity.productName), "CHATDATA.txt");
        // Clearing the shared list keeps a later run from writing these entries twice.
        owner.service.feedbackList.clear();
        GetFeedBackService.running = false;
        owner.service.stopSelf();
    }
}
