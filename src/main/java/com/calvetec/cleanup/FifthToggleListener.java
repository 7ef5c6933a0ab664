/*
 * checkbox listener that copies the fifth toggle's state into the shared ModeSettings, so the
 * change is held in memory until the mode is saved
 */
package com.calvetec.cleanup;

import android.widget.CompoundButton;

final class FifthToggleListener implements CompoundButton.OnCheckedChangeListener {
    final com.calvetec.model.ModeSettings settings;
    final ModeEditFragment fragment;

    FifthToggleListener(ModeEditFragment fragment, com.calvetec.model.ModeSettings modeSettings) {
        this.fragment = fragment;
        this.settings = modeSettings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.settings.setFifthOptionEnabled(isChecked);
    }
}
