/*
 * Holds one backup job record as plain fields with a getter and setter for each, and is
 * Serializable so whole records can be serialized. GenericBackupParser creates one per accepted
 * data line and fills every field through the setters. Until set, strings are null and numbers are
 * zero, except vendorJobId, which starts at -1. toString hands the whole object to
 * ObjectUtil.toDataString.
 */
package com.zalneren.backupProd.generic;

import com.renvizo.dc.util.ObjectUtil;

import java.io.Serializable;

public class GenericBackupJob implements Serializable {

	private String vendorName;
	private String clientName;
	private String clientIPAddress;
	private String vendorJobType;
	/**
	 * Start and finish times are kept as the text read from the data line, with single quotes
	 * removed; nothing here parses or checks them as dates.
	 */
	private String startDateString;
	private String finishDateString;
	/**
	 * Read from a numeric field after spaces and quotes are stripped, so a value such as "' 1
	 * 024'" is stored as 1024.
	 */
	private long backupKilobytes;
	private long nbrOfFiles;
	private String mediaType;
	private int vendorStatus;
	/**
	 * Stays -1 only if setVendorJobId is never called; the parser always calls it for a line it
	 * accepts.
	 */
	private long vendorJobId = -1;
	private String vendorPolicyName = null;
	private String jobLevel = null;
	private String targetName = null;
	/**
	 * Remains null when the source line has 14 fields, because the parser sets it only for
	 * 15-field lines.
	 */
	private String scheduleName= null;


	public long getVendorJobId() {
		return vendorJobId;
	}

	public void setVendorJobId(long vendorJobId) {
		this.vendorJobId = vendorJobId;
	}

	public String getVendorPolicyName() {
		return vendorPolicyName;
	}

	public void setVendorPolicyName(String vendorPolicyName) {
		this.vendorPolicyName = vendorPolicyName;
	}


	public String getJobLevel() {
		return jobLevel;
	}

	public void setJobLevel(String jobLevel) {
		this.jobLevel = jobLevel;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getClientIPAddress() {
		return clientIPAddress;
	}

	public void setClientIPAddress(String clientIPAddress) {
		this.clientIPAddress = clientIPAddress;
	}

	public String getVendorJobType() {
		return vendorJobType;
	}

	public void setVendorJobType(String vendorJobType) {
		this.vendorJobType = vendorJobType;
	}

	public String getStartDateString() {
		return startDateString;
	}

	public void setStartDateString(String startDateString) {
		this.startDateString = startDateString;
	}

	public String getFinishDateString() {
		return finishDateString;
	}

	public void setFinishDateString(String finishDateString) {
		this.finishDateString = finishDateString;
	}

	public long getBackupKilobytes() {
		return backupKilobytes;
	}

	public void setBackupKilobytes(long backupKilobytes) {
		this.backupKilobytes = backupKilobytes;
	}

	public long getNbrOfFiles() {
		return nbrOfFiles;
	}

	public void setNbrOfFiles(long nbrOfFiles) {
		this.nbrOfFiles = nbrOfFiles;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public int getVendorStatus() {
		return vendorStatus;
	}

	public void setVendorStatus(int vendorStatus) {
		this.vendorStatus = vendorStatus;
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	@Override
	public String toString() {
		// The text form comes entirely from ObjectUtil.toDataString, so adding a field here may
		// change what toString prints.
		return ObjectUtil.toDataString(this);
	}
}
