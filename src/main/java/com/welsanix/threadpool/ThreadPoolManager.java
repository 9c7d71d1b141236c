/*
 * Runs submitted Runnables on one shared background thread. run creates a throwaway instance whose
 * constructor builds the static pool on the first call, then submits the command and returns its
 * Future.
 */
package com.welsanix.threadpool;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
	private static ThreadPoolExecutor taskPool;
	
	private ThreadPoolManager(){
		synchronized (ThreadPoolManager.class) {
			if(taskPool==null) {

				// One worker and a one-slot queue. While a task runs and another waits, a new
				// submission evicts the waiting task.
				taskPool	= new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
						new ArrayBlockingQueue<Runnable>(1), new ThreadPoolExecutor.DiscardOldestPolicy());
			}
		}
	}
	
	public static Future run(Runnable command) {
		new ThreadPoolManager();
		Future task=taskPool.submit(command);
		return task;
	}
}
