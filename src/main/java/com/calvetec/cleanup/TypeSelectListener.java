/*
 * handles a pick in the type dialog by showing the chosen label and storing the category at the
 * same position in ModeCategory.values() on the mode's settings
 */
package com.calvetec.cleanup;

import android.content.DialogInterface;

final class TypeSelectListener implements DialogInterface.OnClickListener {
    final String[] items;
    final ModeEditFragment fragment;

    TypeSelectListener(ModeEditFragment fragment, String[] strArr) {
        this.fragment = fragment;
        this.items = strArr;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String typeName = this.items[which];
        this.fragment.typeText.setText(typeName);
        this.fragment.mode.getSettings().setCategory(com.calvetec.model.ModeSettings.ModeCategory.values()[which]);
        dialog.dismiss();
    }
}
