/*
 * Runs the DRIVE query for one volume in a dsmadmc of its own and turns the first row into a
 * TSM5Drive, with columns 1 to 5 giving the library, drive, device type, state and volume.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5;

import com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5.TSM5Drive;
import com.renvizo.dc.subsystem.ibm.tsm.driver.TSMSQLStrings;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMResultSet;
import com.renvizo.dc.util.LogWriter;

/**
 * Finds the drive a tape is mounted in.
 */
public class TSM5DriveParser {

	/**
	 * Returns null when no drive holds the tape or the query fails.
	 */
	public static TSM5Drive getDrive(String asVolumeName, TSM5Driver aoDriver) {
		TSM5Drive aoDrive = null;
		try {
			TSMResultSet aoResultSet = TSM5Operation.query("TSM5DriveParser", TSMSQLStrings.DRIVE, aoDriver,
					asVolumeName);
			// Only the first row is read; a column the row lacks makes getString return null for
			// that setter.
			if (aoResultSet.next()) {
				aoDrive = new TSM5Drive();
				aoDrive.setLibraryName(aoResultSet.getString(1));
				aoDrive.setDriveName(aoResultSet.getString(2));
				aoDrive.setDeviceType(aoResultSet.getString(3));
				aoDrive.setDriveState(aoResultSet.getString(4));
				aoDrive.setVolumeName(aoResultSet.getString(5));
			}
			aoResultSet.close();
		} catch (Throwable aoThr) {
			LogWriter.log.warn("Could not get the drive of volume " + asVolumeName + ": " + aoThr);
		}
		return aoDrive;
	}
}
