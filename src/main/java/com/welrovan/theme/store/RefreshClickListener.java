/*
 * Click listener that asks the activity to refresh its theme list each time its view is tapped.
 */
package com.welrovan.theme.store;

import android.view.View;

final class RefreshClickListener implements android.view.View.OnClickListener {

	final NewThemeTabActivity activity;

	RefreshClickListener(NewThemeTabActivity newthemetabactivity) {
		super();
		activity = newthemetabactivity;
	}

	public final void onClick(View view) {
		activity.refreshThemes();
	}

}
