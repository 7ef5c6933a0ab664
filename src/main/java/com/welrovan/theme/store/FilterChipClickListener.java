/*
 * Handles a tap on one chip in a filter group by toggling that chip and deselecting all the
 * others. index is the chip's child position, and it is recorded as the group's selectedValue
 * string.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.TextView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.util.FlowLayout;

final class FilterChipClickListener implements android.view.View.OnClickListener {

	final NewThemeTabActivity activity;

	FilterChipClickListener(NewThemeTabActivity newthemetabactivity,
			FlowLayout flowlayout, int i) {

		super();
		activity = newthemetabactivity;
		chips = flowlayout;
		index = i;
	}

	public final void onClick(View view) {
		FlowLayout flowlayout = chips;
		// The index string is set first. Tapping a chip that is already selected then resets
		// selectedValue to null and sets selectionCleared, so tapping chip 2 twice leaves the
		// group with no selection.
		flowlayout.selectedValue = String.valueOf(index);
		int i = 0;
		int k;
		do {
			k = index;
			if (i >= flowlayout.getChildCount())
				break;
			TextView textview = (TextView) flowlayout.getChildAt(i);
			if (i == k) if (!textview.isSelected()) {
				flowlayout.selectionCleared = false;
				textview.setSelected(true);
				textview.setTextColor(flowlayout.getResources().getColor(
						R.color.d));
			} else {
				flowlayout.selectedValue = null;
				flowlayout.selectionCleared = true;
				textview.setSelected(false);
				textview.setTextColor(flowlayout.getResources().getColor(
						R.color.h));
			}
			else {
				textview.setSelected(false);
				textview.setTextColor(flowlayout.getResources().getColor(
						R.color.h));
			}
			i++;
		} while (true);
	}

	final FlowLayout chips;
	final int index;
}
