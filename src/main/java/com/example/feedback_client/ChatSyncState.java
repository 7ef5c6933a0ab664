package com.example.feedback_client;

import com.example.feedback.FeedbackHelper;
import com.example.model.FeedbackItem;

import java.util.List;

/**
 * Takes the feedback server's answer to a reply request: when it holds replies, keeps the time of
 * the newest (the next request asks only for later ones) and merges them into the chat file.
 */
final class ChatSyncState {
    final GetFeedBackService service;

    ChatSyncState(GetFeedBackService service) {
        this.service = service;
    }

    void onResponse(String body) {
        if (body == null) {
            return;
        }
        List<FeedbackItem> replies = FeedbackHelper.parseFeedbackListWithDate(body);
        if (replies.isEmpty()) {
            return;
        }
        long time = 0L;
        for (FeedbackItem reply : replies) {
            time = Math.max(time, reply.timestamp);
        }
        service.prefs.putLong("time", time);
        service.response = body;
        new ChatSaveTask(this).run();
    }
}
