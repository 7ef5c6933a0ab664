/*
 * Ripple click handler that switches the owning tab activity to its first page, index 0.
 */
package com.welrovan.theme.store;

final class ThemeTabFirstTabListener implements RippleView.RippleListener
{
	final ThemeTabActivity activity;
	
	ThemeTabFirstTabListener(ThemeTabActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onRippleClick()
	{
		this.activity.selectPage(0);
	}
}
