package com.welrovan.theme.store;

import android.view.View;

/** A tap on the button hands its state (download, or apply) to its listener. */
final class DownLoadButtonClickListener implements View.OnClickListener {
    final DownLoadButton button;

    DownLoadButtonClickListener(DownLoadButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.listener != null) {
            button.listener.onProgressChanged(button.state);
        }
    }
}
