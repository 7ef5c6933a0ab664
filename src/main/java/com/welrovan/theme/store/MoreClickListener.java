/*
 * Switches the host ThemeTabActivity to page 1 when the grid's trailing extra cell is tapped;
 * other hosts ignore it.
 */
package com.welrovan.theme.store;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {
	final ThemeStoreAdapter adapter;

	MoreClickListener(ThemeStoreAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {

		if (adapter.activity instanceof ThemeTabActivity) {
			((ThemeTabActivity) adapter.activity).selectPage(1);
		}

	}

}
