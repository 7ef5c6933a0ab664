/*
 * Posts alpha values to the activity's alphaHandler as what=1 messages, sleeping 4 ms before each
 * one, so the handler's thread applies each value as it arrives.
 */
package com.welrovan.theme.store;

import android.os.Message;

final class ProgressAnimator implements Runnable {

	public final void run() {
		// With fadeIn true the value falls from 1.0 to about 0.5 in 0.01 steps, roughly 50
		// messages over about 200 ms. Otherwise it rises from 0.5 to about 0.99.
		if (fadeIn) {
			float f = 1.0F;
			while (f > 0.5F) {
				try {
					Thread.sleep(4L);
				} catch (InterruptedException interruptedexception) {
					interruptedexception.printStackTrace();
				}
				Message message = activity.alphaHandler.obtainMessage();
				message.what = 1;
				f -= 0.01F;
				message.obj = Float.valueOf(f);
				activity.alphaHandler.sendMessage(message);
			}
		} else {
			float f1 = 0.5F;
			while (f1 < 0.99F) {
				try {
					Thread.sleep(4L);
				} catch (InterruptedException interruptedexception1) {
					interruptedexception1.printStackTrace();
				}
				Message message1 = activity.alphaHandler.obtainMessage();
				message1.what = 1;
				f1 += 0.01F;
				message1.obj = Float.valueOf(f1);
				activity.alphaHandler.sendMessage(message1);
			}
		}
	}

	final NewThemeTabActivity activity;
	final boolean fadeIn;

	ProgressAnimator(NewThemeTabActivity newthemetabactivity, boolean flag) {

		super();
		activity = newthemetabactivity;
		fadeIn = flag;

	}
}
