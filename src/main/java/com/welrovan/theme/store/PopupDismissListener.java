package com.welrovan.theme.store;

final class PopupDismissListener implements android.widget.PopupWindow.OnDismissListener {

	PopupDismissListener(NewThemeTabActivity newthemetabactivity) {

		super();
		activity = newthemetabactivity;

	}

	public final void onDismiss() {
		NewThemeTabActivity.access$3900(activity);
	}

	final NewThemeTabActivity activity;
}
