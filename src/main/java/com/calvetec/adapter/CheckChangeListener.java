/*
 * Passes a checkbox toggle in a CheckableListAdapter row on to the adapter's
 * OnItemCheckedListener, reading the row's current position from its holder at the moment of the
 * change.
 */
package com.calvetec.adapter;

import android.widget.CompoundButton;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CheckableListAdapter adapter;
    final CheckableListAdapter.CheckableHolder holder;

    CheckChangeListener(CheckableListAdapter adapter, CheckableListAdapter.CheckableHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = holder.getPosition();
        if (adapter.listener != null) {
            adapter.listener.onItemChecked(position, isChecked);
            // The new state is written to checkedStates only when a listener is set, and later
            // rebinds of this position restore the state from that map.
            adapter.checkedStates.put(position, isChecked);
        }
    }
}
