package com.renvizo.dc.spi.driver;

/**
 * An operation a driver supports (getData); each operation runs itself on the driver.
 */
public interface SupportedOperations {

	Object execute(Object driverImpl, Object... args) throws Exception;
}
