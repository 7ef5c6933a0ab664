/*
 * Dialog button listener that sends a broadcast with the storage-request action whichever button
 * is pressed. The broadcast is limited to this app's own package, so only receivers in the app get
 * it.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.content.Intent;

final class StorageRequestListener implements android.content.DialogInterface.OnClickListener {

	StorageRequestListener(NewThemeTabActivity newthemetabactivity) {

		super();
		activity = newthemetabactivity;

	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		Intent intent = new Intent(".REQUEST_STORAGE_INTENT");
		intent.setPackage(activity.getPackageName());
		activity.sendBroadcast(intent);
	}

	final NewThemeTabActivity activity;
}
