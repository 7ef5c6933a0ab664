/*
 * After each edit, sets the counter to "length / 1000". The submit button is enabled only while
 * the input is 1 to 1000 characters long.
 */
package com.example.feedback_client;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the character counter and submit button state synchronized with user input.
 */
final class InputLengthWatcher implements TextWatcher {
    private final MainActivity activity;

    InputLengthWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.activity.titleText.setText(String.format("%s / %s", String.valueOf(editable.length()), "1000"));
        // Empty input disables submit, so 0 characters shows "0 / 1000" with the disabled
        // background.
        if (editable.length() > 0) {
            this.activity.submitButton.setClickable(true);
            this.activity.submitButton.setBackgroundResource(R.drawable.buttonEnabled);
        } else {
            this.activity.submitButton.setClickable(false);
            this.activity.submitButton.setBackgroundResource(R.drawable.buttonDisabled);
        }
        // Over the 1000-character limit: disable submit and show the counter in red
        if (editable.length() >= 1001) {
            this.activity.submitButton.setClickable(false);
            this.activity.submitButton.setBackgroundResource(R.drawable.buttonDisabled);
            this.activity.titleText.setTextColor(-65536);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
