package com.renvizo.dc.util.host;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The host the collector runs on (its watchdog listens there).
 */
public class CollectorHost {

	public static InetAddress getInetAddress() {
		try {
			return InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			return InetAddress.getLoopbackAddress();
		}
	}
}
