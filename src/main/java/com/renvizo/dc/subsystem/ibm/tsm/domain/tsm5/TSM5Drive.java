/*
 * Holds one tape drive row as a serializable bean: library, drive name, device type, state and
 * mounted volume, all plain Strings. Unlike the two TSM5 event and policy classes, it implements
 * no driver interface.
 */
package com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5;

import java.io.Serializable;

/**
 * A tape drive of a TSM library, with the volume mounted in it.
 */
public class TSM5Drive implements Serializable {

	private String libraryName = null;
	private String driveName = null;
	private String deviceType = null;
	private String driveState = null;
	/**
	 * Stays null until set, which is also how a drive with no volume reads.
	 */
	private String volumeName = null;

	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	public String getDriveName() {
		return driveName;
	}

	public void setDriveName(String driveName) {
		this.driveName = driveName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDriveState() {
		return driveState;
	}

	public void setDriveState(String driveState) {
		this.driveState = driveState;
	}

	public String getVolumeName() {
		return volumeName;
	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}

	/**
	 * Library and drive are joined by "/". A fresh instance prints "TSM5Drive null/null (null)
	 * null volume null".
	 */
	public String toString() {
		return "TSM5Drive " + libraryName + "/" + driveName + " (" + deviceType + ") " + driveState + " volume " + volumeName;
	}
}
