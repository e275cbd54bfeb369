/*
 * Runs network tasks on five reused daemon threads named http-request. Further tasks wait in the
 * pool's unbounded queue, and daemon threads do not keep the process alive.
 */
package com.fentelor.lc.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络请求线程池
 */
public class ThreadPoolUtils {

	private static final ExecutorService pool = Executors.newFixedThreadPool(5, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "http-request");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
