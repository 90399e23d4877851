/*
 * Holds one storage-pool process record as a plain value object and returns it through the
 * StgPoolProcesses interface. Every setter stores its argument as given, with no checks and no
 * cross-field updates. The Timestamp fields and their int "Num" counterparts are set separately,
 * and nothing keeps them in step. toString renders all scalar fields first, then each message and
 * drive entry on its own line.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5;

import com.renvizo.dc.subsystem.ibm.tsm.driverInterface.StgPoolProcesses;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class TSM5StgPoolProcesses implements StgPoolProcesses {

	/**
	 * Always returns the constant 4, whatever the object's state.
	 */
	public int getVendorId() {
		return 4;
	}

	// processId
	private String processId = null;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	// jobId
	private long jobId;

	public long getJobId() {
		return this.jobId;
	}

	public void setJobId(long jobId) {
		this.jobId = jobId;
	}

	// sourceStoragePool, Text
	private String sourceStoragePool = null;

	public String getSourceStoragePool() {
		return sourceStoragePool;
	}

	public void setSourceStoragePool(String sourceStoragePool) {
		this.sourceStoragePool = sourceStoragePool;
	}

	// destStoragePool, Text
	private String destStoragePool = null;

	// startTime, Time stamp with time zone
	private Timestamp startTime = null;

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	// finishTime, Time stamp with time zone
	private Timestamp finishTime = null;

	public Timestamp getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Timestamp finishTime) {
		this.finishTime = finishTime;
	}

	// startTimeNum, Integer
	private int startTimeNum;

	public int getStartTimeNum() {
		return startTimeNum;
	}

	public void setStartTimeNum(int startTimeNum) {
		this.startTimeNum = startTimeNum;
	}

	// finishTimeNum, Integer
	private int finishTimeNum;

	public int getFinishTimeNum() {
		return finishTimeNum;
	}

	public void setFinishTimeNum(int finishTimeNum) {
		this.finishTimeNum = finishTimeNum;
	}

	// numberOfFiles, Big Integer
	private long numberOfFiles;

	public long getNumberOfFiles() {
		return numberOfFiles;
	}

	public void setNumberOfFiles(long numberOfFiles) {
		this.numberOfFiles = numberOfFiles;
	}

	// bytes, Big Integer
	private long bytes;

	public long getBytes() {
		return bytes;
	}

	public void setBytes(long bytes) {
		this.bytes = bytes;
	}

	// state
	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	// status
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	// serverId, Big Integer
	private long serverId;

	public long getServerId() {
		return serverId;
	}

	public void setServerId(long serverId) {
		this.serverId = serverId;
	}

	// drives
	private ArrayList drives = null;

	public ArrayList getDrives() {
		return drives;
	}

	public void setDrives(ArrayList drives) {
		this.drives = drives;
	}

	// processType, Char
	private String processType = null;

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	// subProcessType, Char
	private String subProcessType;

	public String getSubProcessType() {
		return subProcessType;
	}

	public void setSubProcessType(String subProcessType) {
		this.subProcessType = subProcessType;
	}

	// numberOfFailedFiles, Big Integer
	private long numberOfFailedFiles;

	public long getNumberOfFailedFiles() {
		return numberOfFailedFiles;
	}

	public void setNumberOfFailedFiles(long numberOfFailedFiles) {
		this.numberOfFailedFiles = numberOfFailedFiles;
	}

	// mediaWaitSecs, Big Integer
	private long mediaWaitSecs;

	public long getMediaWaitSecs() {
		return mediaWaitSecs;
	}

	public void setMediaWaitSecs(long mediaWaitSecs) {
		this.mediaWaitSecs = mediaWaitSecs;
	}

	// idleSecs, Big Integer
	private long idleSecs;

	public long getIdleSecs() {
		return idleSecs;
	}

	public void setIdleSecs(long idleSecs) {
		this.idleSecs = idleSecs;
	}

	// messages
	private ArrayList messages = null;

	public ArrayList getMessages() {
		return messages;
	}

	public void setMessages(ArrayList messages) {
		this.messages = messages;
	}

	// destStoragePool
	public String getDestStoragePool() {
		return destStoragePool;
	}

	public void setDestStoragePool(String destStoragePool) {
		this.destStoragePool = destStoragePool;
	}

	/**
	 * Not included in toString, so two records that differ only in timezone print the same.
	 */
	private Calendar timezone = null;

	/**
	 * @param timezone the timezone to set
	 */
	public void setTimezone(Calendar timezone) {
		this.timezone = timezone;
	}

	public Calendar getTimezone() {
		return timezone;
	}

	/**
	 * Builds a header line, then one indented "name: value" line per scalar field, with null
	 * strings printed as "null" by concatenation. Message and drive entries follow, more deeply
	 * indented. Messages always come before drives.
	 */
	public String toString() {
		StringBuffer aoStrBuf = new StringBuffer();
		aoStrBuf.append("The TSM5StgPoolProcesses attributes -->" + "\n");

		aoStrBuf.append("   " + "TSM5StgPoolProcesses.processId: " + processId + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.jobId: " + jobId + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.sourceStoragePool: " + sourceStoragePool + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.destStoragePool: " + destStoragePool + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.startTimeNum: " + startTimeNum + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.finishTimeNum: " + finishTimeNum + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.startTime: " + startTime + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.finishTime: " + finishTime + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.numberOfFiles: " + numberOfFiles + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.bytes: " + bytes + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.state: " + state + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.status: " + status + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.processType: " + processType + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.subProcessType: " + subProcessType + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.numberOfFailedFiles: " + numberOfFailedFiles + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.mediaWaitSecs: " + mediaWaitSecs + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.idleSecs: " + idleSecs + "\n");
		aoStrBuf.append("   " + "TSM5StgPoolProcesses.serverId: " + serverId + "\n");
		// Each list is printed only when non-null; an empty list adds no lines.
		if (messages != null) {
			for (int aiNo = 0; aiNo < messages.size(); aiNo++) {
				aoStrBuf.append("       " + "TSM5StgPoolProcesses.messages: " + messages.get(aiNo) + "\n");
			}
		}
		if (drives != null) {
			for (int aiNo = 0; aiNo < drives.size(); aiNo++) {
				aoStrBuf.append("       " + "TSM5StgPoolProcesses.drives: " + drives.get(aiNo) + "\n");
			}
		}
		return (aoStrBuf.toString());
	}
}
