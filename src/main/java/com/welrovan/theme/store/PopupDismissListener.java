/*
 * Whenever the popup is dismissed, by any means, this asks the activity to restore its window
 * alpha.
 */
package com.welrovan.theme.store;

final class PopupDismissListener implements android.widget.PopupWindow.OnDismissListener {

	PopupDismissListener(NewThemeTabActivity newthemetabactivity) {

		super();
		activity = newthemetabactivity;

	}

	public final void onDismiss() {
		activity.restoreWindowAlpha();
	}

	final NewThemeTabActivity activity;
}
