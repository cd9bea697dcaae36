/*
 * Hands tasks to one shared cached thread pool, which starts threads as needed and reuses idle
 * ones; tasks run concurrently and in no fixed order.
 */
package com.veldania.souyue.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread.
 */
public final class ThreadPool {
	private static final ThreadPool INSTANCE = new ThreadPool();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static ThreadPool getInstance() {
		return INSTANCE;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
