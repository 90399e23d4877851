package com.renvizo.driver;

import java.util.Properties;

/**
 * A class named in the configuration in place of a driver: it picks and builds the driver that
 * fits the configured server.
 */
public interface DriverFactory {

	public void initFactory(Properties props);

	public boolean validate(StringBuffer messages) throws Exception;

	public Driver getDriverHandle() throws Exception;
}
