package com.renvizo.dc.framework.collector.aspects;

import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.util.LogWriter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Keep-alive aspect of the probe threads. The woven collector code (pasted as source, no weaving
 * here) calls it before a child thread is stopped or started; it logs who stops or starts which
 * thread. Around a driver's getData it runs the call itself.
 */
public class ProbeKeepAliveAspect {

	private static final ProbeKeepAliveAspect ajc$perSingletonInstance = new ProbeKeepAliveAspect();

	public static ProbeKeepAliveAspect aspectOf() {
		return ajc$perSingletonInstance;
	}

	public void beforeBaseMetaStopMethodsCalled(JoinPoint joinPoint) {
		LogWriter.log.info(joinPoint.getThis() + " stops " + joinPoint.getTarget() + " (" + joinPoint.getSignature().toShortString() + ")");
	}

	public void beforeBaseMetaStartMethodsCalled(JoinPoint joinPoint) {
		LogWriter.log.info(joinPoint.getThis() + " starts " + joinPoint.getTarget() + " (" + joinPoint.getSignature().toShortString() + ")");
	}

	public Object aroundSpiDriverMethodsCalled(ProceedingJoinPoint joinPoint, String operationType, Object[] args) throws DriverException {
		try {
			return joinPoint.proceed();
		} catch (DriverException | RuntimeException e) {
			throw e;
		} catch (Throwable t) {
			throw new DriverException(t.toString());
		}
	}
}
