package com.lib.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行带回调的异步任务
 */
final class TaskExecutor {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	static void execute(Runnable task) {
		EXECUTOR.execute(task);
	}
}
