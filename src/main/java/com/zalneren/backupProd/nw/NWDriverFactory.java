package com.zalneren.backupProd.nw;

import com.renvizo.driver.Driver;

/**
 * Named in the configuration in place of a NetWorker driver: the child threads replace it by the
 * driver that getDriver returns for the server address and the backup software home. No NetWorker
 * driver is part of this tree, so none can be chosen here.
 */
public abstract class NWDriverFactory implements Driver {

	public static Driver getDriver(String serverAddress, String softwareHome) throws Exception {
		throw new ClassNotFoundException("No NetWorker driver for " + serverAddress + " (" + softwareHome + ")");
	}
}
