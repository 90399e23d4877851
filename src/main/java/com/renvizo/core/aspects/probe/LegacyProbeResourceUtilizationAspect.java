package com.renvizo.core.aspects.probe;

import com.renvizo.dc.util.LogWriter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.CFlowCounter;

/**
 * Resource utilization aspect of the older collector. The woven probe code (pasted as source, no
 * weaving here) calls it before and after each outermost probe method and keeps the two cflow
 * counters; it logs the time and heap taken by each call.
 */
public class LegacyProbeResourceUtilizationAspect
{
	public static final CFlowCounter ajc$cflowCounter$0 = new CFlowCounter();
	public static final CFlowCounter ajc$cflowCounter$1 = new CFlowCounter();
	private static final LegacyProbeResourceUtilizationAspect ajc$perSingletonInstance = new LegacyProbeResourceUtilizationAspect();

	private final ThreadLocal startOfCall = new ThreadLocal();

	public static LegacyProbeResourceUtilizationAspect aspectOf()
	{
		return ajc$perSingletonInstance;
	}

	public void beforeProcessMethodsCalled(JoinPoint joinPoint)
	{
		Runtime runtime = Runtime.getRuntime();
		startOfCall.set(new long[] { System.currentTimeMillis(), runtime.totalMemory() - runtime.freeMemory() });
	}

	public void afterProcessMethodsCalled(JoinPoint joinPoint)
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
