/*
 * opens a single-choice dialog listing every ModeCategory label with the mode's current category
 * preselected; TypeSelectListener handles the pick
 */
package com.calvetec.cleanup;

import android.app.AlertDialog;
import android.view.View;

import com.calvetec.battery.R;

final class TypeRowListener implements View.OnClickListener {
    final ModeEditFragment fragment;

    TypeRowListener(ModeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String[] options = new String[com.calvetec.model.ModeSettings.ModeCategory.values().length];
        com.calvetec.model.ModeSettings.ModeCategory[] values = com.calvetec.model.ModeSettings.ModeCategory.values();
        // stays 0, the first option, when no label matches the current category
        int selected = 0;
        for (int index = 0; index < values.length; index++) {
            options[index] = values[index].getLabel(this.fragment.getActivity());
            // each option's index equals its enum ordinal, which TypeSelectListener uses to map
            // the choice back to a category
            if (options[index].equals(this.fragment.mode.getSettings().getCategory().getLabel(this.fragment.getActivity()))) {
                selected = index;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity()).setTitle(R.string.af).setSingleChoiceItems(options, selected, new TypeSelectListener(this.fragment, options));
        builder.create().show();
    }
}
