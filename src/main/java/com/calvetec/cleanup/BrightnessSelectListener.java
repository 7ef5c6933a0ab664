/*
 * handles a pick in the brightness dialog by showing the chosen label and storing the level at the
 * same position in BrightnessLevel.values() on the mode's settings
 */
package com.calvetec.cleanup;

import android.content.DialogInterface;

final class BrightnessSelectListener implements DialogInterface.OnClickListener {
    final String[] items;
    final ModeEditFragment fragment;

    BrightnessSelectListener(ModeEditFragment fragment, String[] strArr) {
        this.fragment = fragment;
        this.items = strArr;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String level = this.items[which];
        this.fragment.brightnessText.setText(level);
        this.fragment.mode.getSettings().setBrightness(com.calvetec.model.ModeSettings.BrightnessLevel.values()[which]);
        dialog.dismiss();
    }
}
