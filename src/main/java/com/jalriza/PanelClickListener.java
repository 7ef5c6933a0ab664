/*
 * Tap handler on the panel's root view; it checks the loading view's visibility, not the panel
 * state.
 */
package com.jalriza;

import android.view.View;

/**
 * 点击面板：未在加载时隐藏面板
 */
final class PanelClickListener implements View.OnClickListener {
	final RewardVideoPanel panel;

	PanelClickListener(RewardVideoPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		if (panel.loadingView.getVisibility() != View.VISIBLE) {
			panel.hide();
		}
	}
}
