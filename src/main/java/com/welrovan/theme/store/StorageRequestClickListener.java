/*
 * Dialog button handler that sends a broadcast with a fixed action, limited by setPackage to this
 * app's own package, whichever button was pressed.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.content.Intent;

final class StorageRequestClickListener implements DialogInterface.OnClickListener
{
	final ThemeTabActivity activity;
	
	StorageRequestClickListener(ThemeTabActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(".REQUEST_STORAGE_INTENT");
		intent.setPackage(this.activity.getPackageName());
		this.activity.sendBroadcast(intent);
	}
}
