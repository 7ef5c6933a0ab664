package com.calvetec.cleanup;

import android.os.AsyncTask;
import android.view.View;

// Cleans what is checked, once the scan has made the list.
final class ClearClickListener implements View.OnClickListener {
    final CacheCleanFragment owner;

    ClearClickListener(CacheCleanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.cacheAdapter == null || owner.cleaning) {
            return;
        }
        owner.clearButton.setClickable(false);
        owner.new CleanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
