package com.renvizo.dc.subsystem.ibm.tsm.driver;

import com.renvizo.dc.spi.driver.BaseDriverFactory;

/**
 * The TSM driver factory named by the probe configuration. The TSM 5 driver serves every server
 * version (it reads the version itself when its session opens).
 */
public class TSMDriverFactory extends BaseDriverFactory {

	public TSMDriverFactory() {
		subsystemVendor = "ibm";
		subsystemProduct = "TSM";
		supportedVersions = new String[] { "5" };
	}

	protected String getDriverVersion() {
		subSystemVersionString = "5";
		return "5";
	}

	/**
	 * "host/INSTANCE" gives { "host", "INSTANCE" }; without a slash both are the whole string.
	 */
	public static String[] splitServerAddressInstanceName(String serverAddress) {
		int slash = serverAddress.indexOf("/");
		if (slash == -1) {
			return new String[] { serverAddress, serverAddress };
		}
		return new String[] { serverAddress.substring(0, slash), serverAddress.substring(slash + 1) };
	}
}
