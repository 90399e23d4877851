/*
 * Holds one backup summary row as a mutable bean behind the BackupEvent interface. Start and end
 * times stay as the text they were set with, and the file counts and byte total are primitive
 * longs. Nothing here validates or derives a value.
 */
package com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5;

import com.renvizo.dc.subsystem.ibm.tsm.driverInterface.BackupEvent;

/**
 * One BACKUP row of the TSM summary table.
 */
public class TSM5BackupEvent implements BackupEvent {

	/**
	 * Primitive long, so an event that was never given an ID reads as 0, not null.
	 */
	private long backupEventId;
	/**
	 * Times are kept as Strings and never parsed, so their format and order are whatever the
	 * caller supplies.
	 */
	private String startTime = null;
	private String endTime = null;
	private String clientHostName = null;
	private String policyLabel = null;
	/**
	 * Examined, affected, failed and bytes default to 0. A row with no data cannot be told apart
	 * from a row that reports zero.
	 */
	private long examined;
	private long affected;
	private long failed;
	private long bytes;
	/**
	 * Outcome text is kept exactly as given rather than turned into a boolean.
	 */
	private String successful = null;

	public long getBackupEventId() {
		return backupEventId;
	}

	public void setBackupEventId(long backupEventId) {
		this.backupEventId = backupEventId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getClientHostName() {
		return clientHostName;
	}

	public void setClientHostName(String clientHostName) {
		this.clientHostName = clientHostName;
	}

	/**
	 * The client schedule the backup ran under.
	 */
	public String getPolicyLabel() {
		return policyLabel;
	}

	public void setPolicyLabel(String policyLabel) {
		this.policyLabel = policyLabel;
	}

	public long getExamined() {
		return examined;
	}

	public void setExamined(long examined) {
		this.examined = examined;
	}

	public long getAffected() {
		return affected;
	}

	public void setAffected(long affected) {
		this.affected = affected;
	}

	public long getFailed() {
		return failed;
	}

	public void setFailed(long failed) {
		this.failed = failed;
	}

	public long getBytes() {
		return bytes;
	}

	public void setBytes(long bytes) {
		this.bytes = bytes;
	}

	public String getSuccessful() {
		return successful;
	}

	public void setSuccessful(String successful) {
		this.successful = successful;
	}

	/**
	 * Returns the fixed value 4 for every event; TSM5BackupPolicy returns the same constant.
	 */
	public int getVendorId() {
		return 4;
	}

	/**
	 * Unset String fields print as "null". A fresh instance gives "TSM5BackupEvent 0 null null
	 * null - null examined=0 affected=0 failed=0 bytes=0 successful=null".
	 */
	public String toString() {
		return "TSM5BackupEvent " + backupEventId + " " + clientHostName + " " + policyLabel + " " + startTime + " - "
				+ endTime + " examined=" + examined + " affected=" + affected + " failed=" + failed + " bytes=" + bytes
				+ " successful=" + successful;
	}
}
