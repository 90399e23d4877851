package com.zalneren.backupProd.hpdp6;

import com.renvizo.dc.util.msgLogTrace.LogException;

import java.util.Vector;

/**
 * The devices of the cell and their status (omnicellinfo -dev -detail), as output lines.
 */
public class HPDPDriveStatusImpl {

	public Vector getDriveStatus(HPDP6Driver backupDriver) throws LogException {
		try {
			return ReadWriteUtil.getInstance().getLines(HPDP6Driver.DRIVE_DETAILS + " -server "
					+ backupDriver.getInstanceName(), HPDP6Driver.STR_UTIL_START_DRIVE, HPDP6Driver.STR_UTIL_END_DRIVE,
					backupDriver);
		} catch (LogException e) {
			throw e;
		} catch (Exception e) {
			throw new LogException(e);
		}
	}
}
