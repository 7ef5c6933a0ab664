/*
 * Drives the scan screen on the UI thread every 40 ms while scanning is set and progress is within
 * 0 to 100. Each run adds one to progress, repaints and reposts itself. Once scanDone is set it
 * removes icon rows on schedule. At 100 it stops and swaps in CardFragment with the cleaned count.
 */
package com.calvetec.cleanup;

import android.os.Bundle;
import android.os.Message;

import com.calvetec.battery.R;

final class ProgressRunnable implements Runnable {
    final AppScanFragment owner;

    ProgressRunnable(AppScanFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.progress >= 0 && this.owner.progress <= 100 && this.owner.scanning) {
            AppScanFragment appScanFragment = this.owner;
            ++appScanFragment.progress;
            appScanFragment = this.owner;
            appScanFragment.progressView.setProgress(appScanFragment.progress);
            appScanFragment = this.owner;
            // Reposting comes before the 100 check; the run it schedules then fails the guard
            // because scanning has been cleared.
            appScanFragment.progressView.postDelayed(appScanFragment.progressTask, 40);
            appScanFragment = this.owner;

            if (appScanFragment.apps.size() > 0 && this.owner.scanDone) {
                // Spread the row removals over the progress left up to 90
                if (this.owner.stepSize == 0) {
                    // Example: 23 apps at progress 31 give 4 full rows plus one partial, so 5
                    // steps of (90 − 31) / 5 = 11. Rows are then removed at 42, 53, 64, 75 and 86.
                    int rowCount = this.owner.apps.size() / 5;
                    int stepCount = this.owner.apps.size() % 5 != 0 ? rowCount + 1 : rowCount;
                    this.owner.progressBase = this.owner.progress;
                    appScanFragment = this.owner;
                    this.owner.stepSize = (90 - appScanFragment.progress) / stepCount;
                }

                // Each match sends one message 2 and moves on to the next row. Because progress
                // climbs by one per tick, each scheduled point is hit once.
                if (this.owner.progress == this.owner.stepIndex * this.owner.stepSize + this.owner.progressBase) {
                    Message msg  = this.owner.handler.obtainMessage();
                    msg.what = 2;
                    this.owner.handler.sendMessage(msg);
                    ++this.owner.stepIndex;
                }
            }

            // cleanedCount is 0 when no clean ran. CardFragment turns that into its time estimate
            // unless the level is 0 or 1.
            if (this.owner.progress == 100) {
                this.owner.progress = 0;
                this.owner.scanning = false;
                CardFragment cardFragment = new CardFragment();
                Bundle args = new Bundle();
                args.putInt("Clean", this.owner.cleanedCount);
                cardFragment.setArguments(args);
                androidx.fragment.app.FragmentTransaction fragTransaction = this.owner.activity.getSupportFragmentManager().beginTransaction();
                fragTransaction.setCustomAnimations(R.anim.a, R.anim.b);
                fragTransaction.replace(R.id.X, cardFragment, "card_fragment")
                               .disallowAddToBackStack()
                               .commit();

                if (this.owner.titleListener != null) {
                    this.owner.titleListener.onTitleChanged(this.owner.activity.getResources().getString(R.string.t));
                }
            }
        }
    }
}
