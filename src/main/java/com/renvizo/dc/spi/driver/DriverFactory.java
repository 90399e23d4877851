package com.renvizo.dc.spi.driver;

import java.util.List;

/**
 * Named as a connection's SubSystemDriver: picks the driver class for the subsystem behind a
 * connection, and the server addresses a connection stands for.
 */
public interface DriverFactory {

	String getDriverName(DriverConfig driverConfig) throws DriverException;

	List<String> filterServerAddress(DriverConfig driverConfig);
}
