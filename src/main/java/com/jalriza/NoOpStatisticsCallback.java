/*
 * Completion callback for statistics requests; it ignores the result.
 */
package com.jalriza;

import com.lib.http.Callback;

final class NoOpStatisticsCallback implements Callback {
	@Override
	public final void onComplete() {
	}
}
