/*
 * Strategy that ThreadpoolSizingContext calls to compute a thread pool configuration.
 */
package com.renvizo.dc.framework.collector.threadpool.threadpoolconfig;

public interface ThreadpoolSizingStrategy {

	ThreadpoolConfig calculateThreadpoolSize();
}
