/*
 * Keeps every driver it creates in a list so that unload() can release them together at the end of
 * a run. Each getDriver call creates and initializes a new instance and adds it to the list, even
 * for an address that was already served. A failed unload of one driver is logged, and the rest
 * are still unloaded before the list is cleared.
 */
package com.renvizo.dc.framework.collector.driver;

import com.renvizo.dc.framework.collector.classloader.SubSystemClient;
import com.renvizo.dc.framework.collector.probe.DriverConfigManager;
import com.renvizo.dc.spi.driver.Driver;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.util.LogWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and initializes the driver of each server of one probe run, from the driver config
 * that the DriverConfigManager resolves, and unloads them all at the end of the run.
 */
public class DriverManager {

	private DriverConfigManager driverConfigManager;

	private List<Driver> drivers = new ArrayList<Driver>();

	public DriverManager(DriverConfigManager driverConfigManager) {
		this.driverConfigManager = driverConfigManager;
	}

	public Driver getDriver(String serverAddress) throws DriverException {
		DriverConfig driverConfig = driverConfigManager.getDriverConfig(serverAddress);
		if (driverConfig == null) {
			throw new DriverException("No driver configuration for server " + serverAddress);
		}
		// The resolved subsystem driver name takes precedence, and the configured name is used
		// only when no resolved name is set.
		String driverName = driverConfig.getResolvedSubSystemDriver() != null ? driverConfig.getResolvedSubSystemDriver()
				: driverConfig.getSubSystemDriver();
		Driver driver;
		try {
			driver = (Driver) SubSystemClient.getClassInstance(driverName).newInstance();
		} catch (Exception e) {
			LogWriter.log.error("Unable to create driver " + driverName + " for server " + serverAddress, e);
			throw new DriverException("Unable to create driver " + driverName + " for server " + serverAddress + ": " + e);
		}
		// init runs outside the try, so an exception from it reaches the caller unwrapped. A
		// driver whose init fails is never added to the list, so unload skips it.
		driver.init(driverConfig);
		drivers.add(driver);
		return driver;
	}

	public void unload() {
		for (Driver driver : drivers) {
			try {
				driver.unload();
			} catch (Exception e) {
				LogWriter.log.error("Failed to unload driver " + driver, e);
			}
		}
		drivers.clear();
	}
}
