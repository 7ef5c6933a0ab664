/*
 * Hides the panel when its close view is tapped.
 */
package com.jalriza;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final RewardVideoPanel panel;

	CloseClickListener(RewardVideoPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		panel.hide();
	}
}
