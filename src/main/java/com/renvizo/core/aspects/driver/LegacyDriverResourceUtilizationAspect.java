package com.renvizo.core.aspects.driver;

import com.renvizo.dc.util.LogWriter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.CFlowCounter;

/**
 * Resource utilization aspect of the older collector. The woven driver code (pasted as source, no
 * weaving here) calls it before and after each outermost driver method and keeps the two cflow
 * counters; it logs the time and heap taken by each call.
 */
public class LegacyDriverResourceUtilizationAspect
{
	public static final CFlowCounter ajc$cflowCounter$0 = new CFlowCounter();
	public static final CFlowCounter ajc$cflowCounter$1 = new CFlowCounter();
	private static final LegacyDriverResourceUtilizationAspect ajc$perSingletonInstance = new LegacyDriverResourceUtilizationAspect();

	private final ThreadLocal startOfCall = new ThreadLocal();

	public static LegacyDriverResourceUtilizationAspect aspectOf()
	{
		return ajc$perSingletonInstance;
	}

	public void beforeDriverMethodsCalled(JoinPoint joinPoint)
	{
		Runtime runtime = Runtime.getRuntime();
		startOfCall.set(new long[] { System.currentTimeMillis(), runtime.totalMemory() - runtime.freeMemory() });
	}

	public void afterDriverMethodsCalled(JoinPoint joinPoint)
	{
		long[] start = (long[]) startOfCall.get();
		if (start == null)
			return;
		startOfCall.remove();
		Runtime runtime = Runtime.getRuntime();
		LogWriter.log.debug(joinPoint.getSignature().toShortString() + " took " + (System.currentTimeMillis() - start[0])
				+ " ms, heap change " + ((runtime.totalMemory() - runtime.freeMemory() - start[1]) / 1024) + " KB");
	}
}
