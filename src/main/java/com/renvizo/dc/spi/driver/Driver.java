package com.renvizo.dc.spi.driver;

import java.util.Iterator;

/**
 * A driver of the framework: connects to one subsystem (init), gives its data by operation
 * (getData) and releases the connection (unload).
 */
public interface Driver {

	void init(DriverConfig driverConfig) throws DriverException;

	void unload() throws DriverException;

	ValidationStatus validateConnection(DriverConfig driverConfig) throws DriverException;

	Object getData(String operationType, Object... args) throws DriverException;

	Iterator getSupportedOperations(DriverConfig driverConfig);

	DriverConfig getConfig();
}
