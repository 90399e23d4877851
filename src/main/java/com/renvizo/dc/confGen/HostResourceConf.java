package com.renvizo.dc.confGen;

/**
 * Loads the host resource (payload) configuration at collector start. Nothing in this code base
 * reads host resource payload settings, so there is nothing to load yet.
 */
public class HostResourceConf {

	public static void loadProperties() throws Exception {
	}
}
