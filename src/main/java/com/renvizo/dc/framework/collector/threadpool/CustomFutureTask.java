/*
 * Wraps a FutureTask so the submitted Runnable stays reachable through getJob, and toString
 * reports its job id and priority by casting it to RunnableJob.
 */
package com.renvizo.dc.framework.collector.threadpool;

import java.util.concurrent.FutureTask;

/**
 * Each job submitted has a corresponding future. This class is just a wrapper
 * for getting additional info from future.
 */
class CustomFutureTask<V> extends FutureTask {

	private Runnable job;

	public CustomFutureTask(Runnable runnable, Object result) {
		super(runnable, result);
		this.job = runnable;
	}

	public Runnable getJob() {
		return job;
	}

	@Override
	public String toString() {
		return "CustomFutureTask{" + "job=" + ((RunnableJob) job).getJobId()
				+ " , priority=" + ((RunnableJob) job).getPriority() + '}';
	}
}
