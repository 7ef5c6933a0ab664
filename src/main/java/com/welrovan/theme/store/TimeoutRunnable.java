/*
 * Runs when loading takes too long: hides the view's loading indicator and shows a timeout toast
 * if its theme list is empty.
 */
package com.welrovan.theme.store;

import android.widget.Toast;

final class TimeoutRunnable implements Runnable {
	final ThemeLatestView latestView;

	TimeoutRunnable(ThemeLatestView latestView) {
		this.latestView = latestView;
	}
	@Override
	public final void run() {
		latestView.dismissLoading();
		if (latestView.themeList != null && latestView.themeList.size() <= 0) {
			Toast.makeText(latestView.activity, "Time out, please check later",Toast.LENGTH_SHORT).show();
		}
	}
}
