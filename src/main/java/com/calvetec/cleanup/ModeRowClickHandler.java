/*
 * row tap handler that shows ModeInfoDialog for the tapped mode. It does nothing when the tap came
 * from the custom mode's edit icon, the activity is unavailable or the shared dialog is already
 * added
 */
package com.calvetec.cleanup;

import androidx.fragment.app.DialogFragment;

import com.calvetec.util.ActivityUtils;
import com.calvetec.view.RippleView;

final class ModeRowClickHandler implements RippleView.OnRowClickListener {
    final com.calvetec.model.Mode mode;
    final ModeListFragment.ModeAdapter adapter;

    ModeRowClickHandler(ModeListFragment.ModeAdapter adapter, com.calvetec.model.Mode mode) {
        this.adapter = adapter;
        this.mode = mode;
    }

    @Override
    public final void onRowClick() {
        // a tap on the edit icon also reaches the row; ignore it once
        if (this.adapter.fragment.skipNextClick && mode.getId() == -1004) {
            // clearing the flag lets the next real tap on the row open the dialog
            this.adapter.fragment.skipNextClick = false;
        } else if (!ActivityUtils.isUnavailable(this.adapter.fragment.getActivity())) {
            ModeListFragment.ModeAdapter currentAdapter = this.adapter;
            com.calvetec.model.Mode selectedMode = this.mode;
            DialogFragment instance = ModeInfoDialog.getInstance();
            // the dialog is one shared instance, so a tap while it is shown is dropped before the
            // pending values are overwritten
            if (instance.isAdded()) {
                return;
            }
            ModeInfoDialog.setPendingMode(selectedMode.getName(), selectedMode.getSettings(), selectedMode.getId());
            instance.setTargetFragment(currentAdapter.fragment, selectedMode.getId());
            instance.show(currentAdapter.fragment.getFragmentManager(), "");
        }
    }
}
