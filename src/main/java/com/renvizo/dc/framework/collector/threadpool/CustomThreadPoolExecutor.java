/*
 * Thread pool that wraps each submitted task in a CustomFutureTask and, while a task whose job is
 * a RunnableJob runs, keeps it in a static map by job id with its start time set. beforeExecute
 * adds the entry on the worker thread just before the task starts, and afterExecute removes it
 * when the task ends. The map is shared by every instance of this class.
 */
package com.renvizo.dc.framework.collector.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool whose tasks are CustomFutureTasks and which keeps the jobs running now, by job id.
 */
public class CustomThreadPoolExecutor extends ThreadPoolExecutor {

	private static ConcurrentHashMap<String, RunnableJob> runningThreadList = new ConcurrentHashMap<String, RunnableJob>();

	public CustomThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
	}

	public static ConcurrentHashMap<String, RunnableJob> getRunningThreadList() {
		return runningThreadList;
	}

	@Override
	protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
		return new CustomFutureTask<T>(runnable, value);
	}

	@Override
	protected void beforeExecute(Thread thread, Runnable runnable) {
		super.beforeExecute(thread, runnable);
		// Tasks handed straight to execute bypass newTaskFor, are not CustomFutureTasks, and so
		// are neither timed nor tracked.
		if (runnable instanceof CustomFutureTask && ((CustomFutureTask) runnable).getJob() instanceof RunnableJob) {
			RunnableJob job = (RunnableJob) ((CustomFutureTask) runnable).getJob();
			job.setStartTime(System.currentTimeMillis());
			runningThreadList.put(job.getJobId(), job);
		}
	}

	@Override
	protected void afterExecute(Runnable runnable, Throwable throwable) {
		super.afterExecute(runnable, throwable);
		if (runnable instanceof CustomFutureTask && ((CustomFutureTask) runnable).getJob() instanceof RunnableJob) {
			// afterExecute runs even when the task threw, so a job that failed is still removed.
			runningThreadList.remove(((RunnableJob) ((CustomFutureTask) runnable).getJob()).getJobId());
		}
	}
}
