/*
 * A horizontal bar of tab items, where addTab appends a ThemeTabItem and attaches a ripple
 * listener to its ripple view. selectTab marks one child as selected and the rest as not.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welrovan.theme.R;

public class ThemeTab extends LinearLayout{
	private Context context;

	public ThemeTab(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public ThemeTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	

	private void initView() {
		setOrientation(LinearLayout.HORIZONTAL);

		if (Build.VERSION.SDK_INT >= 17) {
			// Forcing left-to-right keeps child index 0 leftmost in right-to-left locales, which
			// selectTab relies on.
			setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
	}


	public final void selectTab(int tabId) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Matches by child index, not by the item's id, so tabs must be added in the order 0,
			// 1, and so on for tabId to pick the right one.
			if (i == tabId) {
				child.setSelected(true);
			} else {
				child.setSelected(false);
			}
		}
	}

	public final void addTab(int tabId, String tabLabel,
			RippleView.RippleListener rippleListener) {
		ThemeTabItem tabItem = new ThemeTabItem(context, tabId, tabLabel);
		RippleView view = (RippleView) tabItem.findViewById(R.id.al);
		view.setRippleListener(rippleListener);
		this.addView(tabItem, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
