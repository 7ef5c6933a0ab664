/*
 * edit icon handler for a mode row that launches ModeEditActivity for the mode with request code
 * 1111
 */
package com.calvetec.cleanup;

import android.view.View;

import com.calvetec.activities.ModeEditActivity;

final class EditClickListener implements View.OnClickListener {
    final com.calvetec.model.Mode mode;
    final ModeListFragment.ModeAdapter adapter;

    EditClickListener(ModeListFragment.ModeAdapter adapter, com.calvetec.model.Mode mode) {
        this.adapter = adapter;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.fragment.startActivityForResult(ModeEditActivity.createIntent(this.adapter.fragment.getActivity(), this.mode), 1111);
        // the flag tells ModeRowClickHandler to ignore the row click that the same tap also
        // triggers
        this.adapter.fragment.skipNextClick = true;
    }
}
