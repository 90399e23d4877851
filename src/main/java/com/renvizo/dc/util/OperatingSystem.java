package com.renvizo.dc.util;

/**
 * The operating system the collector runs on: 1 for Windows, 2 for any other (Unix).
 */
public class OperatingSystem {

	public static final int OS = System.getProperty("os.name").toLowerCase().startsWith("windows") ? 1 : 2;

	public static int getOS() {
		return OS;
	}
}
