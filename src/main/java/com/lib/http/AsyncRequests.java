package com.lib.http;

import android.os.Bundle;

/**
 * Http异步请求
 * 
 */
public final class AsyncRequests {
	
	static String TAG = "AsynHttpRequest";

	/**
	 * 执行异步任务
	 * 
	 * @param task 任务
	 * @param callback 完成回调
	 */
	public static void execute(Runnable task, Callback callback) {
		// The callback runs on the same worker thread right after the task returns, and only when
		// it is non-null.
		TaskExecutor.execute(new TaskWithCallback(task, callback));
	}
	
	/**
	 * 执行异步HTTP GET请求
	 * 
	 * @param url 请求的Url
	 * @param params 请求参数
	 */
	public static void getAsync(String url, Bundle params) {
		// No callback is passed, so the request finishes without any completion notice.
		BackgroundExecutor.execute(new RequestTask(url, params, null));
	}

	/**
	 * 执行异步HTTP GET请求
	 * 
	 * @param url 请求的Url
	 * @param params 请求参数
	 * @param callback 完成回调
	 */
	public static void getAsyncWithCallback(String url, Bundle params, Callback callback) {
		TaskExecutor.execute(new RequestTask(url, params, callback));		
	}
}
