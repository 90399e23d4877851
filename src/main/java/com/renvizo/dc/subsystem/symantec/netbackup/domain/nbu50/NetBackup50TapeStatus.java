/*
 * Holds the polled state of one tape drive behind the TapeStatus interface, as a mutable bean
 * filled through setters. Attributes with no field behind them return null or false, and their
 * setters store nothing. The vendor id is fixed at 1. toString lists the stored fields and adds
 * the time zone ID only when a Calendar has been set.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu50;

import com.renvizo.dc.subsystem.symantec.netbackup.driverInterface.TapeStatus;

import java.sql.Timestamp;
import java.util.Calendar;

public class NetBackup50TapeStatus implements TapeStatus
{
	private int driveIndex;
	private String driveName = null;
	private Calendar timezone = null;
	private int inUse = 0;
	/**
	 * status begins as 3 and keeps that value until setStatus is called; inUse and driveIndex
	 * begin at 0.
	 */
	private int status = 3; 
	private String driveType = null;
	private String bmServerName = null;
	/**
	 * Kept as a raw String that nothing here parses; it starts null and prints as "null" until
	 * set.
	 */
	private String polltime;
	
	@Override
    public String toString()
	{
		StringBuffer str = new StringBuffer();

		str.append("driveIndex: " + driveIndex + "\n");
		str.append("driveName: " + driveName + "\n");
		str.append("inUse: " + inUse + "\n");
		str.append("status: " + status + "\n");
		str.append("driveType: " + driveType + "\n");
		str.append("bmServerName: " + bmServerName + "\n");
		str.append("polltime: " + polltime + "\n");
		
		// The guard is needed because the Calendar is dereferenced twice. Without it, an unset
		// timezone would throw NullPointerException instead of just leaving the line out. The
		// printed value is the ID of the Calendar's TimeZone.
		if (timezone != null){
			str.append("Timezone: " + timezone.getTimeZone().getID() + "\n");
		}
		
		return str.toString();
	}

	@Override
    public int getDriveIndex() {
		return driveIndex;
	}

	@Override
    public void setDriveIndex(int driveIndex) {
		this.driveIndex = driveIndex;
	}

	@Override
    public String getDriveName() {
		return driveName;
	}

	@Override
    public void setDriveName(String driveName) {
		this.driveName = driveName;
	}

	/**
	 * Returns null; the stored driveName is the only name this class keeps.
	 */
	@Override
    public String getDeviceName() {
		return null;
	}

	@Override
    public void setDeviceName(String deviceName) {
	}

	@Override
    public Calendar getTimezone() {
		return timezone;
	}

	@Override
    public void setTimezone(Calendar timezone) {
		this.timezone = timezone;
	}

	@Override
    public int getInUse() {
		return inUse;
	}

	@Override
    public void setInUse(int inUse) {
		this.inUse = inUse;
	}

	@Override
    public String getBmServerName() {
		return bmServerName;
	}

	@Override
    public void setBmServerName(String bmServerName) {
		this.bmServerName = bmServerName;
	}

	@Override
    public String getDriveType() {
		return driveType;
	}

	@Override
    public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	@Override
    public int getStatus() {
		return status;
	}

	@Override
    public void setStatus(int status) {
		this.status = status;
	}

	@Override
    public String getPolltime() {
		return polltime;
	}

	@Override
    public void setPolltime(String polltime) {
		this.polltime = polltime;
	}

	@Override
    public String getMediaName() {
		return null;
	}

	@Override
    public void setMediaName(String mediaName) {
	}

	@Override
    public Timestamp getStartTime() {
		return null;
	}

	@Override
    public void setStartTime(Timestamp startTime) {
	}

	@Override
    public Timestamp getFinishTime() {
		return null;
	}

	@Override
    public void setFinishTime(Timestamp finishTime) {
	}

	@Override
    public String getLastUse() {
		return null;
	}

	@Override
    public void setLastUse(String lastUse) {
	}

	/**
	 * Returns the constant 1 for every drive, and no setter in this class changes it.
	 */
	@Override
    public int getVendorId() {
		return 1;
	}

	@Override
    public String getLibraryName() {
		return null;
	}

	@Override
    public void setLibraryName(String libraryName) {
	}

	/**
	 * Always reports false, and setOnline keeps nothing, so through this class a drive never reads
	 * as online.
	 */
	@Override
    public boolean isOnline() {
		return false;
	}

	@Override
    public void setOnline(boolean online) {
	}

	/**
	 * getStateStr, getStatusStr and getPathStatus return null; their setters keep nothing.
	 */
	@Override
    public String getStateStr() {
		return null;
	}

	@Override
    public void setStateStr(String stateStr) {
	}

	@Override
    public String getStatusStr() {
		return null;
	}

	@Override
    public void setStatusStr(String statusLastUpdate) {
	}

	@Override
    public String getPathStatus() {
		return null;
	}

	@Override
    public void setPathStatus(String pathStatus) {
	}
	
}
