/*
 * Runs one HTTP GET through HttpClient.get on a worker thread. An IOException is printed and
 * swallowed, so the callback still fires after a failed request, and the response is never handed
 * to it.
 */
package com.lib.http;

import android.os.Bundle;

import java.io.IOException;

final class RequestTask implements Runnable {
	
	private String url;
	private Bundle params;
	private Callback callback;

	public RequestTask(String url, Bundle params, Callback callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		String response = null;

		try {
			response = HttpClient.get(url, params);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		new StringBuilder()
			.append("get ").append(params.toString())
			.append(" ").append(response);

		if (callback != null) {
			callback.onComplete();
		}
	}

}
