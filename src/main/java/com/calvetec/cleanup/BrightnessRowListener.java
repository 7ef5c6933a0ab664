/*
 * opens a single-choice dialog listing every BrightnessLevel label with the mode's current level
 * preselected; BrightnessSelectListener handles the pick
 */
package com.calvetec.cleanup;

import android.app.AlertDialog;
import android.view.View;

import com.calvetec.battery.R;

final class BrightnessRowListener implements View.OnClickListener {
    final ModeEditFragment fragment;

    BrightnessRowListener(ModeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String[] options = new String[com.calvetec.model.ModeSettings.BrightnessLevel.values().length];
        com.calvetec.model.ModeSettings.BrightnessLevel[] values = com.calvetec.model.ModeSettings.BrightnessLevel.values();
        // stays 0, the first option, when no label matches the current brightness
        int selected = 0;
        for (int index = 0; index < values.length; index++) {
            options[index] = values[index].getLabel(this.fragment.getActivity());
            // matching is by label text, and each option's index equals its enum ordinal, which
            // BrightnessSelectListener relies on to map the choice back
            if (options[index].equals(this.fragment.mode.getSettings().getBrightness().getLabel(this.fragment.getActivity()))) {
                selected = index;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity()).setTitle(R.string.ae).setSingleChoiceItems(options, selected, new BrightnessSelectListener(this.fragment, options));
        builder.create().show();
    }
}
