package com.renvizo.dc.util.common.constants.dell.compellent;

/**
 * Constants of the Compellent collector.
 */
public class CompellentConstants {

	/** Whether the JVM runs with assertions on (-ea). */
	public static final boolean ASSERTIONS_ENABLED;

	static {
		boolean enabled = false;
		assert enabled = true;
		ASSERTIONS_ENABLED = enabled;
	}
}
