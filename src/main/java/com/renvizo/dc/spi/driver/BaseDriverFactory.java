package com.renvizo.dc.spi.driver;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.renvizo.dc.util.LogWriter;

/**
 * A driver factory that asks the subsystem for its version (getDriverVersion) and picks the driver
 * of that version: com.renvizo.dc.subsystem.<vendor>.<product>.driver.<product><version>.<Product><version>Driver,
 * e.g. com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65Driver.
 */
public abstract class BaseDriverFactory implements DriverFactory {

	protected String subsystemVendor;
	protected String subsystemProduct;
	protected String[] supportedVersions;
	protected String subSystemVersionString;
	protected DriverConfig driverConfig;

	/** The driver version (one of supportedVersions) for the subsystem of driverConfig. */
	protected abstract String getDriverVersion() throws DriverException;

	public String getDriverName(DriverConfig driverConfig) throws DriverException {
		this.driverConfig = driverConfig;
		String version = getDriverVersion();
		if (!Arrays.asList(supportedVersions).contains(version))
			throw new DriverException("No " + subsystemVendor + " " + subsystemProduct + " driver for version " + version
					+ " (" + subSystemVersionString + ") of " + driverConfig.getSubSystemAddress(), "UNSUPPORTED_VERSION");
		String product = subsystemProduct.toLowerCase();
		String name = "com.renvizo.dc.subsystem." + subsystemVendor + "." + product + ".driver." + product + version + "."
				+ subsystemProduct + version + "Driver";
		LogWriter.log.info("Driver for " + driverConfig.getSubSystemAddress() + " " + subSystemVersionString + ": " + name);
		return name;
	}

	/** One server: the connection's own address. */
	public List<String> filterServerAddress(DriverConfig driverConfig) {
		return Collections.singletonList(driverConfig.getServerAddress());
	}
}
