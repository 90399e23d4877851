package com.renvizo.dc.framework.collector.threadpool;

import com.renvizo.dc.util.LogWriter;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Counts the jobs the full pool rejects; MonitorThread grows the pool when the count is high and
 * resets it.
 */
public class RejectionHandler implements RejectedExecutionHandler {

	public static volatile int rejectJobCount = 0;

	private JobExecutor jobExecutor;

	public RejectionHandler(JobExecutor jobExecutor) {
		this.jobExecutor = jobExecutor;
	}

	public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
		int count;
		synchronized (RejectionHandler.class) {
			count = ++rejectJobCount;
		}
		LogWriter.log.warn("Job rejected by the thread pool: " + runnable + ", rejected so far: " + count);
	}
}
