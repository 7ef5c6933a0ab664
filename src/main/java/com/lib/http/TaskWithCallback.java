/*
 * Runs the wrapped task, then the callback if non-null; an exception from the task skips the
 * callback.
 */
package com.lib.http;

final class TaskWithCallback implements Runnable {
	
	final Runnable task;
	final Callback callback;

	TaskWithCallback(Runnable task, Callback callback) {
		this.task = task;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		task.run();
		if (callback != null) {
			callback.onComplete();
		}
	}
}
