/*
 * Maps the item picked in the crop-mode dialog to a crop mode and starts a crop task with it on
 * the thread-pool executor.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class CropModeDialogListener implements DialogInterface.OnClickListener
{
	final CropButtonClickListener parent;
	
	CropModeDialogListener(CropButtonClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		int cropMode;

		// Item 0 gives mode 1, item 1 gives mode 2, and item 2 or any other index gives mode 3.
		switch (which)
		{
			case 0:
			{
				cropMode = 1;
				break;
			}
			case 1:
			{
				cropMode = 2;
				break;
			}
			case 2:
			default:
			{
				cropMode = 3;
				break;
			}
		}

		this.parent.activity.new CropTask(this.parent.activity, cropMode)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
