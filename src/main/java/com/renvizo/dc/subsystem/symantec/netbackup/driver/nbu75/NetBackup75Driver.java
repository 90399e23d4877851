/*
 * Dispatches a named data-collection request to the newest operation enum that recognises it,
 * trying the 7.5 set first and then the 7.1, 6.5, 6.0 and 5.0 sets, so a 7.5 constant shadows an
 * older one with the same name. The matched constant's execute receives this driver, which lets
 * the operation parsers reach driver state such as the master server. The supported-operation list
 * is the parent's list with the 7.5 operations appended.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu75;

import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu50.NetBackup50Operation;
import com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu60.NetBackup60Operation;
import com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu65.NetBackup65Operation;
import com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu71.NetBackup71Driver;
import com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu71.NetBackup71Operation;
import com.renvizo.dc.util.LogWriter;
import com.google.common.collect.Iterators;

import java.util.Iterator;

public class NetBackup75Driver extends NetBackup71Driver {
	/**
	 * Returns the first match's result, or null when no operation set recognises the name.
	 */
	@Override
	public Object getData(String operationType, Object... args) throws DriverException {
		LogWriter.log.info("Getting Data for: " + operationType);
		try {
			// The newest-first order is what lets a 7.5 operation replace an older implementation
			// of the same name.
			if (NetBackup75Operation.isOperationSupported(operationType)) {
				return NetBackup75Operation.getEnumFromString(operationType).execute(this, args);
			} else if (NetBackup71Operation.isOperationSupported(operationType)) {
				return NetBackup71Operation.getEnumFromString(operationType).execute(this, args);
			} else if (NetBackup65Operation.isOperationSupported(operationType)) {
				return NetBackup65Operation.getEnumFromString(operationType).execute(this, args);
			} else if (NetBackup60Operation.isOperationSupported(operationType)) {
				return NetBackup60Operation.getEnumFromString(operationType).execute(this, args);
			} else if (NetBackup50Operation.isOperationSupported(operationType)) {
				return NetBackup50Operation.getEnumFromString(operationType).execute(this, args);
			}
		} catch (Exception aoExec) {
			// Any failure inside an operation, such as a number-parse error in a parser, is logged
			// with its stack trace here.
			LogWriter.log.error("Caught an Exception while calling Driver method", aoExec);
			// Only the message is carried into the DriverException, so callers see one exception
			// type for every operation.
			throw new DriverException(aoExec.getMessage());
		}
		// An unknown name does not raise an error; the caller gets null.
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterator getSupportedOperations(final DriverConfig objDriverConfig) {
		// The parent's operations come first in the combined iterator and the three 7.5 operations
		// follow.
		return Iterators.concat(super.getSupportedOperations(objDriverConfig), NetBackup75Operation.getSupportedOperations());
	}
}
