package com.example.search.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台执行任务
 */
final class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
