package com.renvizo.dc.framework.collector.hostResource;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.util.List;

/**
 * Memory, stack and processor figures of this JVM and machine, used to size the thread pool.
 */
public class CollectorResourceUsageUtil {

	/** Thread stack size assumed when -Xss is not given (1 MB). */
	private static final long DEFAULT_XSS = 1024L * 1024L;

	public static long getFreePhysicalMemorySize() {
		return ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getFreeMemorySize();
	}

	public static MemoryUsage getHeapMemoryUsage() {
		return ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
	}

	/**
	 * @return the -Xss value of this JVM in bytes, or -1 when it is not set
	 */
	public static long getXssValue() {
		List<String> args = ManagementFactory.getRuntimeMXBean().getInputArguments();
		for (String arg : args) {
			if (arg.startsWith("-Xss")) {
				String value = arg.substring(4).toLowerCase();
				long unit = 1;
				char last = value.charAt(value.length() - 1);
				if (last == 'k') unit = 1024L;
				else if (last == 'm') unit = 1024L * 1024L;
				else if (last == 'g') unit = 1024L * 1024L * 1024L;
				if (unit > 1) value = value.substring(0, value.length() - 1);
				return Long.parseLong(value) * unit;
			}
		}
		return -1;
	}

	public static long getDefaultXssValue() {
		return DEFAULT_XSS;
	}

	public static int getAvailableProcessors() {
		return Runtime.getRuntime().availableProcessors();
	}

	public static double getSystemLoadAverage() {
		return ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage();
	}
}
