/*
 * Click listener that dismisses the popup window it was built with, which also fires that popup's
 * dismiss listener if one is set.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.PopupWindow;

final class PopupCloseListener implements android.view.View.OnClickListener {

	final NewThemeTabActivity activity;
	final PopupWindow popup;

	PopupCloseListener(NewThemeTabActivity newthemetabactivity,
			PopupWindow popupwindow) {

		super();
		activity = newthemetabactivity;
		popup = popupwindow;
	}

	public final void onClick(View view) {
		popup.dismiss();
	}
}
