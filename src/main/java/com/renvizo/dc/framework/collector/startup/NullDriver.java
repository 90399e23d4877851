package com.renvizo.dc.framework.collector.startup;

import com.renvizo.dc.spi.driver.Driver;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.spi.driver.ValidationStatus;

import java.util.Collections;
import java.util.Iterator;

/**
 * The driver a child thread holds until a real one is set: it connects to nothing and returns no
 * data.
 */
public class NullDriver implements Driver {

	private static final NullDriver instance = new NullDriver();

	public static NullDriver getInstance() {
		return instance;
	}

	public void init(DriverConfig driverConfig) throws DriverException {
	}

	public void unload() throws DriverException {
	}

	public ValidationStatus validateConnection(DriverConfig driverConfig) throws DriverException {
		return null;
	}

	public Object getData(String operationType, Object... args) throws DriverException {
		return null;
	}

	public Iterator getSupportedOperations(DriverConfig driverConfig) {
		return Collections.emptyIterator();
	}

	public DriverConfig getConfig() {
		return null;
	}
}
