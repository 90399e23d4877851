/*
 * Set of one probe's pool settings, fixed at construction; minSize has no getter and appears only
 * in toString.
 */
package com.renvizo.dc.framework.collector.threadpool.threadpoolconfig;

/**
 * Thread pool settings of one probe (ChildThread ThreadPool): thread limits, expiry time and
 * priority.
 */
public class ProbeThreadpoolConfig {

	private int minSize;
	private int maxSize;
	private long expiryTime;
	private int priority;

	public ProbeThreadpoolConfig(int minSize, int maxSize, long expiryTime, int priority) {
		this.minSize = minSize;
		this.maxSize = maxSize;
		this.expiryTime = expiryTime;
		this.priority = priority;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public long getExpiryTime() {
		return expiryTime;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * Shows all four fields. For example, min 2, max 8, expiry 60000 and priority 5 print as
	 * ProbeThreadpoolConfig{min=2, max=8, expiryTime=60000, priority=5}.
	 */
	public String toString() {
		return "ProbeThreadpoolConfig{min=" + minSize + ", max=" + maxSize + ", expiryTime=" + expiryTime + ", priority=" + priority + "}";
	}
}
