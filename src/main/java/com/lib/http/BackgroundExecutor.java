package com.lib.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在单个后台线程中依次执行不需要回调的请求
 */
final class BackgroundExecutor {

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}
}
