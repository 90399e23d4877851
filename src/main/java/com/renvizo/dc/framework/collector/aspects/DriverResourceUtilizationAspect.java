package com.renvizo.dc.framework.collector.aspects;

import com.renvizo.dc.util.LogWriter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.CFlowCounter;

/**
 * Resource utilization aspect of the spi drivers. The woven driver code (pasted as source, no
 * weaving here) calls it before and after each outermost driver method and getData, and keeps the
 * four cflow counters; it logs the time and heap taken by each call.
 */
public class DriverResourceUtilizationAspect {

	public static final CFlowCounter ajc$cflowCounter$0 = new CFlowCounter();
	public static final CFlowCounter ajc$cflowCounter$1 = new CFlowCounter();
	public static final CFlowCounter ajc$cflowCounter$2 = new CFlowCounter();
	public static final CFlowCounter ajc$cflowCounter$3 = new CFlowCounter();
	private static final DriverResourceUtilizationAspect ajc$perSingletonInstance = new DriverResourceUtilizationAspect();

	private final ThreadLocal startOfCall = new ThreadLocal();

	public static DriverResourceUtilizationAspect aspectOf() {
		return ajc$perSingletonInstance;
	}

	public static boolean isEnabled() {
		return true;
	}

	public void beforeDriverMethodsCalled(JoinPoint joinPoint) {
		Runtime runtime = Runtime.getRuntime();
		startOfCall.set(new long[] { System.currentTimeMillis(), runtime.totalMemory() - runtime.freeMemory() });
	}

	public void afterDriverMethodsCalled(JoinPoint joinPoint) {
		long[] start = (long[]) startOfCall.get();
		if (start == null)
			return;
		startOfCall.remove();
		Runtime runtime = Runtime.getRuntime();
		LogWriter.log.debug(joinPoint.getSignature().toShortString() + " took " + (System.currentTimeMillis() - start[0])
				+ " ms, heap change " + ((runtime.totalMemory() - runtime.freeMemory() - start[1]) / 1024) + " KB");
	}

	public void beforeSpiDriverGetDataCalled(JoinPoint joinPoint, String operationType, Object[] args) {
		beforeDriverMethodsCalled(joinPoint);
	}

	public void afterSpiDriverGetDataCalled(JoinPoint joinPoint, String operationType, Object[] args) {
		LogWriter.log.debug("getData " + operationType + " done");
		afterDriverMethodsCalled(joinPoint);
	}
}
