/*
 * checkbox listener that writes the first toggle's state into the shared ModeSettings, so the
 * change is held in memory until the mode is saved
 */
package com.calvetec.cleanup;

import android.widget.CompoundButton;

final class FirstToggleListener implements CompoundButton.OnCheckedChangeListener {
    final com.calvetec.model.ModeSettings settings;
    final ModeEditFragment fragment;

    FirstToggleListener(ModeEditFragment fragment, com.calvetec.model.ModeSettings modeSettings) {
        this.fragment = fragment;
        this.settings = modeSettings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.settings.setFirstOptionEnabled(isChecked);
    }
}
