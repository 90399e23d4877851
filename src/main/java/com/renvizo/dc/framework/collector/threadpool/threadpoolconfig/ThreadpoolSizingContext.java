package com.renvizo.dc.framework.collector.threadpool.threadpoolconfig;

/**
 * Computes a thread pool configuration with the strategy set on it.
 */
public class ThreadpoolSizingContext {

	private ThreadpoolSizingStrategy sizingStrategy;

	public void setSizingStrategy(ThreadpoolSizingStrategy sizingStrategy) {
		this.sizingStrategy = sizingStrategy;
	}

	public ThreadpoolConfig getThreadpoolConfig() {
		return sizingStrategy.calculateThreadpoolSize();
	}
}
