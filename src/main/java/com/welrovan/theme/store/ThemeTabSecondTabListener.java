/*
 * Ripple click handler that switches the owning tab activity to its second page, index 1.
 */
package com.welrovan.theme.store;

final class ThemeTabSecondTabListener implements RippleView.RippleListener
{
	final ThemeTabActivity activity;
	
	ThemeTabSecondTabListener(ThemeTabActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onRippleClick()
	{
		this.activity.selectPage(1);
	}
}
