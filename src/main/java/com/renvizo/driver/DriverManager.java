package com.renvizo.driver;

import com.renvizo.dc.util.LogWriter;

import java.util.Properties;
import java.util.Vector;

/**
 * Keeps the drivers that registered themselves and builds a driver from a class name, which may
 * name a driver or a DriverFactory.
 */
public class DriverManager {

	public static boolean debug = true;

	private static Vector drivers = new Vector();

	public static void registerDriver(Driver aoDriver) {
		if (debug) {
			LogWriter.log.debug("Registered driver " + aoDriver.getClass().getName());
		}
		drivers.add(aoDriver);
	}

	/**
	 * A factory is handed the properties, validated (its messages go to asMessages when given) and
	 * asked for the driver, or null when it fails validation; a driver class is returned with the
	 * properties set.
	 */
	public static Driver getDriverHandle(String asClassName, Properties aoProps, StringBuffer asMessages) throws Exception {
		Object loHandle = Class.forName(asClassName).newInstance();
		if (loHandle instanceof DriverFactory) {
			DriverFactory loFactory = (DriverFactory) loHandle;
			loFactory.initFactory(aoProps);
			StringBuffer loMessages = (asMessages == null ? new StringBuffer() : asMessages);
			if (!loFactory.validate(loMessages)) {
				LogWriter.log.error("Driver factory " + asClassName + " failed validation: " + loMessages);
				return null;
			}
			return loFactory.getDriverHandle();
		}
		Driver loDriver = (Driver) loHandle;
		if (aoProps != null) {
			loDriver.setConfig(aoProps);
		}
		return loDriver;
	}
}
