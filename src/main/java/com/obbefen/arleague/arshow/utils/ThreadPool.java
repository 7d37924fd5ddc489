/*
 * Singleton around one cached pool: each submitted task runs on an idle thread or a new one, with
 * no cap on the number of threads.
 */
package com.obbefen.arleague.arshow.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 单例线程池
 */
public class ThreadPool {

	private static ThreadPool instance = new ThreadPool();
	private ExecutorService pool = Executors.newCachedThreadPool();

	private ThreadPool() {
	}

	public static ThreadPool getInstance() {
		return instance;
	}

	public Future<?> submit(Runnable task) {
		// The returned Future can cancel the task or wait for it to finish.
		return pool.submit(task);
	}
}
