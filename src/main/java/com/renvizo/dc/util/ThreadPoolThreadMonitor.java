package com.renvizo.dc.util;

/**
 * The last activity time of a pool thread's task; the pool's monitor uses it to find hung tasks.
 */
public class ThreadPoolThreadMonitor {

	private volatile long timestamp;

	public ThreadPoolThreadMonitor(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
