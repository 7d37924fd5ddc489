/*
 * One eagerly built singleton holds two lazily created fixed pools: five threads for long tasks
 * and three for short ones.
 */
package com.obbefen.arleague.arshow.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理: 联网等耗时任务用长任务池, 本地读写等用短任务池
 */
public class ThreadManager {

	private static ThreadManager instance = new ThreadManager();
	private ExecutorService longPool;
	private ExecutorService shortPool;

	private ThreadManager() {
	}

	public static ThreadManager getInstance() {
		return instance;
	}

	/**
	 * synchronized, so two first callers get the same pool; tasks beyond five wait in the pool's
	 * unbounded queue.
	 */
	public synchronized ExecutorService createLongPool() {
		if (longPool == null) {
			longPool = Executors.newFixedThreadPool(5);
		}
		return longPool;
	}

	public synchronized ExecutorService createShortPool() {
		if (shortPool == null) {
			shortPool = Executors.newFixedThreadPool(3);
		}
		return shortPool;
	}
}
