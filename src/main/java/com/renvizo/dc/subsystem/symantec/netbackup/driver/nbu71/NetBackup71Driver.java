/*
 * Routes each operation name to the 7.1 operation set first and falls back to the parent driver
 * only when that set does not know the name.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu71;

import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu50.NetBackup50Driver;
import com.renvizo.dc.util.LogWriter;
import com.google.common.collect.Iterators;

import java.util.Iterator;

/**
 * NetBackup 7.1 driver: the 7.1 operations (storage lifecycle policies and their pending images)
 * before the 5.0 set.
 */
public class NetBackup71Driver extends NetBackup50Driver {

	@Override
	public Object getData(String operationType, Object... args) throws DriverException {
		try {
			// A failure inside a 7.1 operation is wrapped in DriverException here and never
			// reaches the parent. Only names this set does not know go on to super.
			if (NetBackup71Operation.isOperationSupported(operationType)) {
				LogWriter.log.info("Getting Data for: " + operationType);
				return NetBackup71Operation.getEnumFromString(operationType).execute(this, args);
			}
		} catch (Exception aoExec) {
			LogWriter.log.error("Caught an Exception while calling Driver method", aoExec);
			throw new DriverException(aoExec.getMessage());
		}
		return super.getData(operationType, args);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterator getSupportedOperations(final DriverConfig objDriverConfig) {
		// The parent's operations come first in the combined listing, followed by the 7.1 ones.
		return Iterators.concat(super.getSupportedOperations(objDriverConfig), NetBackup71Operation.getSupportedOperations());
	}
}
