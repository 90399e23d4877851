package com.renvizo.dc.framework.collector.threadpool.threadpoolconfig;

import com.renvizo.dc.framework.collector.hostResource.CollectorResourceUsageUtil;
import com.renvizo.dc.framework.collector.threadpool.JobDispatcher;
import com.renvizo.dc.framework.collector.util.CollectorConfigUtils;

import java.util.Collection;
import java.util.Map;

/**
 * Sizes the collector pool from free memory, heap limit, stack size and load. The sum of per-probe
 * thread limits serves as the floor.
 */
public class MinThreadpoolSizeStrategy implements ThreadpoolSizingStrategy
{

	@Override
	public ThreadpoolConfig calculateThreadpoolSize() {

		int lMinCoreThreadPoolSize = 1;
		long lAvailableSysMemory = CollectorResourceUsageUtil.getFreePhysicalMemorySize();
		long lMaxHeapSize = CollectorResourceUsageUtil.getHeapMemoryUsage().getMax();
		long lStackSizePerThread = CollectorResourceUsageUtil.getXssValue();

		//If Xss is not set explicitly then the JVM default stack size is considered
		if(lStackSizePerThread < 0){
			lStackSizePerThread = CollectorResourceUsageUtil.getDefaultXssValue();
		}

		int lMaxThreadPoolSize = 0;
		int lCoreThreadPoolSize = 0;
		// max queueSize
		int lQueueSize = 0;

		////////////////// Calculate max threadpool size //////////////////
		// Calculation of the number of threads that can be accommodated in the remaining
		// available memory (after assigning the max heap size) for the collector threads:
		// size = 50% of ((75% of available memory - Xmx) * 80% / Xss)
		lMaxThreadPoolSize = (int) (0.5d * (0.80d * (0.75 * lAvailableSysMemory - lMaxHeapSize) / lStackSizePerThread));
		int lMinCorePoolSize=calculateMinCorePoolSize();
		// Example: 16 GiB free, 4 GiB Xmx and 1 MiB Xss give 0.5*(0.8*(12-4) GiB / 1 MiB) = 3276.
		// When Xmx reaches 75% of free memory the result is 0 or negative, and the 5x fallback
		// applies.
		if (lMaxThreadPoolSize <= 1 || lMaxThreadPoolSize < lMinCorePoolSize) 
		{
			lMaxThreadPoolSize = Math.max(lMinCorePoolSize, lMinCoreThreadPoolSize) * 5; //Default max threadpool size set to 5 times the minimum number of threads dedicated to probes
		}

		////////////////// Calculate initial threadpool size //////////////////
		//Default initial threadpool size set to 10 times the available processor times
		// (1- load average)
		int lAvProcs = CollectorResourceUsageUtil.getAvailableProcessors();
		double lAvSysLoad = CollectorResourceUsageUtil.getSystemLoadAverage();
		double dloadAverage = 0;
		// A non-positive load reading leaves the per-processor load at 0, which gives 10 threads
		// per processor. Example: 4 processors at load 2.0 give 4*10*0.5 = 20. At a per-processor
		// load of 1 or more, core stays 0 for the clamp below.
		if (lAvSysLoad > 0)
		{
			dloadAverage = lAvSysLoad / lAvProcs;
		}
		if (dloadAverage >= 0 && dloadAverage < 1)
		{
			lCoreThreadPoolSize = (int) (lAvProcs * 10 * (1 - dloadAverage));
		}
		//Initial threadpool size must not exceed 20% of the max threadpool size
		//nor fall below the minimum number of threads dedicated to probes.
		//If it ends up below 1, the max threadpool size is used.
		if (lCoreThreadPoolSize > (lMaxThreadPoolSize * 0.2) || lCoreThreadPoolSize < lMinCorePoolSize) {
			// Either bound violation resets core to 20% of max, truncated, so max 50 gives 10. The
			// result is not checked against lMinCorePoolSize again.
			lCoreThreadPoolSize = (int)(lMaxThreadPoolSize * 0.2);
		}
		// A max below 5 truncates to 0 here, so core takes the whole max.
		if (lCoreThreadPoolSize < lMinCoreThreadPoolSize) {
			lCoreThreadPoolSize = lMaxThreadPoolSize;
		}

		lQueueSize = lCoreThreadPoolSize;

		int lKeepInAliveTime = 60;

		return(new ThreadpoolConfig(lCoreThreadPoolSize, lMaxThreadPoolSize, lKeepInAliveTime, lQueueSize));

	}
	/**
	 * Adds up each active probe's limit, counting -1 as DEFAULT_THREAD_LIMIT. An empty map yields
	 * 0.
	 */
	private int calculateMinCorePoolSize()
	{
		Map<String, Integer> probeAndThreadPoolSizeMap=CollectorConfigUtils.populateThreadLimitPerActiveProbe();
		int threadLimit=0;
		Collection<Integer> threadLimits = probeAndThreadPoolSizeMap.values();
		for (Integer threadCount : threadLimits) 
		{	if (threadCount != -1) {
				threadLimit = threadLimit + threadCount;
			} else {
				threadLimit = threadLimit + JobDispatcher.DEFAULT_THREAD_LIMIT;
			}
		}
		// Reached with a non-empty map when the limits add up to 0, for example all declared as 0.
		if (threadLimit == 0) {
			threadLimit = probeAndThreadPoolSizeMap.size() * JobDispatcher.DEFAULT_THREAD_LIMIT;
		}
		return threadLimit;
	}

}
