/*
 * Applies the four filter selections from the popup to the activity. For each of category, price,
 * size and color it picks a value and stores it on the activity. It then rebuilds the filtered
 * theme list, refreshes the adapter and the list visibility, notifies the activity and closes the
 * popup. The four chip groups and the popup are fixed at construction.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.PopupWindow;

import com.welrovan.theme.store.util.FlowLayout;

import java.util.List;

final class FilterApplyListener implements android.view.View.OnClickListener {

	public final void onClick(View view) {
		String s1 = categoryFlow.selectedValue;
		String s2 = priceFlow.selectedValue;
		String s3 = sizeFlow.selectedValue;
		String s4 = colorFlow.selectedValue;
		NewThemeTabActivity newthemetabactivity = activity;
		String s;
		NewThemeTabActivity newthemetabactivity1;
		String s5;
		NewThemeTabActivity newthemetabactivity2;
		String s6;
		NewThemeTabActivity newthemetabactivity3;
		String s7;
		NewThemeTabActivity newthemetabactivity4;
		String s8;
		// Each filter follows the same rule. A cleared group resets the filter to null, and a
		// group with no selection keeps the activity's current value. Otherwise the group's
		// selected value wins. For example, an untouched price group leaves activity.price
		// unchanged.
		if (categoryFlow.selectionCleared) s = null;
		else
			if (s1 == null) s = activity.category;
			else s = s1;
		newthemetabactivity.category = s;
		newthemetabactivity1 = activity;
		if (priceFlow.selectionCleared) s5 = null;
		else
			if (s2 == null) s5 = activity.price;
			else s5 = s2;
		newthemetabactivity1.price = s5;
		newthemetabactivity2 = activity;
		if (sizeFlow.selectionCleared) s6 = null;
		else
			if (s3 == null) s6 = activity.size;
			else s6 = s3;
		newthemetabactivity2.size = s6;
		newthemetabactivity3 = activity;
		if (colorFlow.selectionCleared) s7 = null;
		else
			if (s4 == null) s7 = activity.color;
			else s7 = s4;
		newthemetabactivity3.color = s7;
		// Clears the existing list and refills it in place from filterThemes, using the four
		// values just stored.
		activity.filteredThemes.clear();
		List list = activity.filteredThemes;
		newthemetabactivity4 = activity;
		s8 = newthemetabactivity4.category;
		list.addAll(newthemetabactivity4.filterThemes(s8,
				activity.price, activity.size,
				activity.color));
		if (activity.themeAdapter != null) activity.themeAdapter.notifyDataSetChanged();
		// An empty result hides the list layout instead of showing an empty list.
		if (activity.filteredThemes.size() > 0) activity.themeListLayout.setVisibility(View.VISIBLE);
		else activity.themeListLayout.setVisibility(View.GONE);
		activity.onFilterChanged();
		popup.dismiss();

	}

	final FlowLayout categoryFlow;
	final FlowLayout priceFlow;
	final FlowLayout sizeFlow;
	final FlowLayout colorFlow;
	final PopupWindow popup;
	final NewThemeTabActivity activity;

	FilterApplyListener(NewThemeTabActivity newthemetabactivity,
			FlowLayout flowlayout1, FlowLayout flowlayout2,
			FlowLayout flowlayout3, FlowLayout flowlayout4, PopupWindow popupwindow) {

		super();
		categoryFlow = flowlayout1;
		priceFlow = flowlayout2;
		sizeFlow = flowlayout3;
		colorFlow = flowlayout4;
		activity = newthemetabactivity;
		popup = popupwindow;
	}
}
