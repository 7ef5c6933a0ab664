/*
 * runs on the UI thread when AppLoadTask loaded no apps. It sets the summary text to two strings
 * around a zero count and the time text to a fixed string
 */
package com.calvetec.cleanup;

import com.calvetec.battery.R;

final class EmptyListUpdater implements Runnable {
    final AppLoadTask task;

    EmptyListUpdater(AppLoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.fragment.summaryText.setText(this.task.fragment.activity.getResources().getString(R.string.b) + " 0 " + this.task.fragment.activity.getResources().getString(R.string.an));
        this.task.fragment.timeText.setText(this.task.fragment.activity.getResources().getString(R.string.e));
    }
}
