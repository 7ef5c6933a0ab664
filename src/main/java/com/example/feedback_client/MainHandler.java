/*
 * Reacts on its Looper's thread to three message codes and updates MainActivity's fields and views
 * directly. Code 300 comes from ChatLoadThread after lastContent is loaded. Code 200 stores the
 * current content in content_cache. Code 100 adds the just-sent text to the list and resets the
 * input form.
 */
package com.example.feedback_client;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.example.feedback.FeedbackHelper;
import com.example.model.FeedbackItem;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles send results and loaded chat data for MainActivity on the main thread.
 */
final class MainHandler extends Handler {
    private final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        // Codes other than 100, 200 and 300 only reach the superclass.
        if (what != 100) {
            if (what == 200) {
                this.activity.progressDialog.cancel();
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.sendSuccessToast), Toast.LENGTH_SHORT).show();
                // Code 200 keeps the typed content in content_cache, while code 100 below empties
                // that entry.
                this.activity.prefsEditor.putString("content_cache", this.activity.content);
                this.activity.prefsEditor.commit();
            } else if (what == 300) {
                // Parsed stored entries are appended after whatever feedbackList already holds.
                if (this.activity.lastContent != null && !this.activity.lastContent.equals("")) {
                    this.activity.feedbackList.addAll(FeedbackHelper.parseFeedbackList(this.activity.lastContent));
                }
                this.activity.adapter.notifyDataSetChanged();
            }
        } else {
            this.activity.progressDialog.cancel();
            this.activity.typeGroup.clearCheck();
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.feedbackSentToast), Toast.LENGTH_SHORT).show();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Builds a type 0 entry stamped with the current time and inserts it at the top, where
            // the adapter draws it with the left layout.
            FeedbackItem item = new FeedbackItem();
            this.activity.feedback = item;
            item.time = dateFormat.format(new Date());
            this.activity.feedback.content = this.activity.content;
            this.activity.feedback.type = 0;
            this.activity.feedback.selected = true;
            this.activity.feedbackList.add(0, this.activity.feedback);
            this.activity.prefsEditor.putString("content_cache", "");
            this.activity.prefsEditor.commit();
            // Resets the text box and the image picker to their empty state before the list is
            // refreshed.
            this.activity.contentEdit.setText("");
            this.activity.imageNameText.setText(this.activity.getResources().getString(R.string.hintText));
            this.activity.clearImage.setVisibility(View.GONE);
            this.activity.previewImage.setVisibility(View.VISIBLE);
            this.activity.pickImageLayout.setClickable(true);
            this.activity.adapter.notifyDataSetChanged();
        }
        super.handleMessage(msg);
    }
}
