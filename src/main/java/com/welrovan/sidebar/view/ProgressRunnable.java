/*
 * Drives the cleanup progress bar by reposting itself every 15 ms. It first counts the bar down
 * from progressStart to 0. Then, unless the owner's displayProgress is -1, it counts progressStep
 * up to displayProgress times 100, and on reaching it shows a toast and stops reposting.
 */
package com.welrovan.sidebar.view;

import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welrovan.sidebar.R;

final class ProgressRunnable implements Runnable {
  final CleanupToolView.MemoryScanTask state;

  ProgressRunnable(CleanupToolView.MemoryScanTask t) {
    state = t;
  }

  public final void run() {
    if (state.progressStart > 0) {
      state.progressStart--;
      state.owner.progressBar.setProgress(state.progressStart);

      state.owner.progressBar.postDelayed(this, 15);
      return;
    }

    if (state.owner.displayProgress == -1.0F) {
      return;
    }

    int targetProgress = Math.round(state.owner.displayProgress * 100.0F);
    if (state.progressStep >= targetProgress) {
      float freed = state.freedMemory >> 20;

      // Megabyte difference (shift by 20) between owner.remainMemory and freedMemory; e.g. 900 and
      // 600 give 300 for the formatted message, while 0 or less picks the plain message.
      int toClean = (int) ((state.owner.remainMemory >> 20) - freed);
      state.owner.remainMemory = state.freedMemory;
      Toast toast;
      if (toClean <= 0) {
        toast = Toast.makeText(state.owner.context, R.string.i, Toast.LENGTH_SHORT);
      } else {
        String text = state.owner.context.getString(R.string.j, toClean);
        toast = Toast.makeText(state.owner.context, text, Toast.LENGTH_SHORT);
      }

      toast.setGravity(Gravity.BOTTOM, 0, 50);
      toast.show();

      state.owner.progressBar.removeCallbacks(this);
      return;
    }

    state.progressStep++;
    state.owner.progressBar.setProgress(state.progressStep);
    state.owner.progressBar.postDelayed(this, 15);
  }
}
