/*
 * copies the name field into the edited mode after every text change, including the text set when
 * the form is filled, so the mode holds the latest name
 */
package com.calvetec.cleanup;

import android.text.Editable;
import android.text.TextWatcher;

final class NameTextWatcher implements TextWatcher {
    final ModeEditFragment fragment;

    NameTextWatcher(ModeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.fragment.mode.setName(this.fragment.nameInput.getText().toString());
    }
}
