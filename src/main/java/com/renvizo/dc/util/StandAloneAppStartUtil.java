package com.renvizo.dc.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Helpers for the command-line mains of the child threads.
 */
public class StandAloneAppStartUtil {

	public static InetAddress getLocalHost() throws UnknownHostException {
		return InetAddress.getLocalHost();
	}

	/** True when the arguments name one collector: its parent (collector) id and its own id. */
	public static boolean processIndividualChildCollector(String[] args) {
		return args != null && args.length >= 2 && args[0] != null && args[1] != null;
	}
}
