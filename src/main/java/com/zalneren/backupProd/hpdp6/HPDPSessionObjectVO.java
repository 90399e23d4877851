/*
 * Holds the attributes of one backed-up object as a mutable bean. String fields start null, and
 * the counters, performance and size start at zero until set. Only client name, description, mount
 * point, session ID and size can be read back one by one; every other field shows up only in
 * toString, which lists all twenty-two fields in declaration order. The class is Serializable with
 * no explicit serialVersionUID, so adding, removing or retyping a field changes the default serial
 * identity, and streams written before the change no longer read back.
 */
package com.zalneren.backupProd.hpdp6;

import java.io.Serializable;

/**
 * An object backed up in a session (omnidb -session and omnirpt session_objects).
 */
public class HPDPSessionObjectVO implements Serializable {

	private String accessType = null;
	private String backupID = null;
	private String catelogRetention = null;
	private String cellManager = null;
	private String clinetName = null;
	private String copyID = null;
	private String description = null;
	private String driveName = null;
	private String endTime = null;
	private String mode = null;
	private String mountPoint = null;
	/**
	 * The counts and the performance figure stay 0 and 0.0 when never set, so a zero cannot be
	 * told apart from an unset value.
	 */
	private int noOfErrors;
	private int noOfFiles;
	private int noOfWarnings;
	private float objectExecutionPerformance;
	private String objectType = null;
	private String protection = null;
	private String sessionID = null;
	/**
	 * Durations and start and end times are kept as text exactly as given; nothing in this class
	 * parses or checks them.
	 */
	private String sessionObjectExecutionDuration = null;
	/**
	 * The size is a long, unlike the float written size of a session, so whole byte counts keep
	 * every digit up to Long.MAX_VALUE.
	 */
	private long sessionObjectSize;
	private String startTime = null;
	private String status = null;

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public void setBackupID(String backupID) {
		this.backupID = backupID;
	}

	public void setCatelogRetention(String catelogRetention) {
		this.catelogRetention = catelogRetention;
	}

	public void setCellManager(String cellManager) {
		this.cellManager = cellManager;
	}

	/**
	 * The client name accessors follow the field name letter for letter: getClinetName and
	 * setClinetName.
	 */
	public String getClinetName() {
		return clinetName;
	}

	public void setClinetName(String clinetName) {
		this.clinetName = clinetName;
	}

	public void setCopyID(String copyID) {
		this.copyID = copyID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDriveName(String driveName) {
		this.driveName = driveName;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getMountPoint() {
		return mountPoint;
	}

	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}

	public void setNoOfErrors(int noOfErrors) {
		this.noOfErrors = noOfErrors;
	}

	public void setNoOfFiles(int noOfFiles) {
		this.noOfFiles = noOfFiles;
	}

	public void setNoOfWarnings(int noOfWarnings) {
		this.noOfWarnings = noOfWarnings;
	}

	public void setObjectExecutionPerformance(float objectExecutionPerformance) {
		this.objectExecutionPerformance = objectExecutionPerformance;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public void setProtection(String protection) {
		this.protection = protection;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setSessionObjectExecutionDuration(String sessionObjectExecutionDuration) {
		this.sessionObjectExecutionDuration = sessionObjectExecutionDuration;
	}

	public long getSessionObjectSize() {
		return sessionObjectSize;
	}

	public void setSessionObjectSize(long sessionObjectSize) {
		this.sessionObjectSize = sessionObjectSize;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Values are inserted as they are: an unset string prints as null, an unset float as 0.0 and
	 * an unset long as 0. Values are not escaped, so a value that holds ", " makes the field
	 * boundaries ambiguous.
	 */
	public String toString() {
		return "HPDPSessionObjectVO [" + "accessType=" + accessType + ", backupID=" + backupID + ", catelogRetention=" + catelogRetention + ", cellManager=" + cellManager + ", clinetName=" + clinetName + ", copyID=" + copyID + ", description=" + description + ", driveName=" + driveName + ", endTime=" + endTime + ", mode=" + mode + ", mountPoint=" + mountPoint + ", noOfErrors=" + noOfErrors + ", noOfFiles=" + noOfFiles + ", noOfWarnings=" + noOfWarnings + ", objectExecutionPerformance=" + objectExecutionPerformance + ", objectType=" + objectType + ", protection=" + protection + ", sessionID=" + sessionID + ", sessionObjectExecutionDuration=" + sessionObjectExecutionDuration + ", sessionObjectSize=" + sessionObjectSize + ", startTime=" + startTime + ", status=" + status + "]";
	}
}
