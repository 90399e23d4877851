/*
 * Builds the library listing command from the driver's instance name and passes it with two marker
 * strings to ReadWriteUtil.getLines.
 */
package com.zalneren.backupProd.hpdp6;

import com.renvizo.dc.util.msgLogTrace.LogException;

import java.util.Vector;

/**
 * The libraries of the cell (omnidownload -list_libraries -detail), as output lines.
 */
public class HPDPInventoryImpl {

	private HPDP6Driver backupDriver;

	public HPDPInventoryImpl(HPDP6Driver backupDriver) {
		this.backupDriver = backupDriver;
	}

	public Vector getInventoryDetails() throws LogException {
		try {
			// With instance name cm1 the command is LIBRARY_DETAILS followed by " -server cm1".
			return ReadWriteUtil.getInstance().getLines(HPDP6Driver.LIBRARY_DETAILS + " -server "
					+ backupDriver.getInstanceName(), HPDP6Driver.STR_UTIL_START_LIBRARY_DETAILS,
					HPDP6Driver.STR_UTIL_END_LIBRARY_DETAILS, backupDriver);
		} catch (LogException e) {
			throw e;
		} catch (Exception e) {
			// Any other exception is wrapped, so callers only have to handle LogException.
			throw new LogException(e);
		}
	}
}
