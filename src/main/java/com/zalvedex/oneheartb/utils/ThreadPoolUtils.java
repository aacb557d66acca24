/*
 * Shares one static thread pool sized from the processor count, through which callers submit
 * Runnables.
 */
package com.zalvedex.oneheartb.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtils {
	private static int corePoolSize;// 核心线程池
	private static int keepAliveTime = 1;// 保持1秒
	private static TimeUnit unit = TimeUnit.SECONDS;
	private static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
	private static ExecutorService executorService;

	static {
		corePoolSize = Runtime.getRuntime().availableProcessors();
		// With an unbounded queue, work beyond the core threads waits in the queue: on 4
		// processors the fifth task queues instead of starting a fifth thread, despite a maximum
		// of 8.
		executorService = new ThreadPoolExecutor(corePoolSize,
				corePoolSize * 2, keepAliveTime, unit, workQueue);
	}

	public static void executeRunnable(Runnable runnable) {
		executorService.execute(runnable);
	}
}
