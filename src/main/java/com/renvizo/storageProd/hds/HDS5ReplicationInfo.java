/*
 * Holds one replication pair's attributes as a mutable bean behind HDSReplicationInfo: a set of
 * pvol-prefixed fields, a matching set of svol-prefixed fields, and pair-level values such as
 * fence level, MU number, copy track size, split time and status. Callers fill it through setters
 * and read it back through getters. None of them validate or convert, so values come back exactly
 * as stored. toString hands the whole object to ObjectUtil.toDataString for its text form.
 */
package com.renvizo.storageProd.hds;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.hds.HDSReplicationInfo;

public class HDS5ReplicationInfo implements HDSReplicationInfo {
	
	/**
	 * Until set, the int fields read as 0 and the String fields as null, so a stored 0 cannot be
	 * told apart from a value never filled in.
	 */
	private int copyTrackSize; 
	private String fenceLevel; 
	private int muNumber; 
	private String objectID; 
	private String pairName; 
	private String pvolArrayType; 
	/**
	 * Each pvol-prefixed field has an svol-prefixed counterpart of the same type below. The two
	 * sets are set independently, and nothing checks that they agree.
	 */
	private int pvolDevNum; 
	private String pvolObjectID; 
	private int pvolPoolID; 
	private int pvolPortID; 
	private String pvolSerialNumber; 
	private String replicationFunction; 
	private int splitTime;
	/**
	 * status is a bare int with no codes defined or checked here, so any value is accepted.
	 */
	private int status;
	private String svolArrayType;
	private int svolDevNum;
	private String svolObjectID;
	private int svolPoolID;
	private int svolPortID;
	private String svolSerialNumber;

	public String getFenceLevel() {
		return fenceLevel;
	}

	public void setFenceLevel(String fenceLevel) {
		this.fenceLevel = fenceLevel;
	}

	public String getPvolObjectID() {
		return pvolObjectID;
	}

	public void setPvolObjectID(String pvolObjectID) {
		this.pvolObjectID = pvolObjectID;
	}

	public int getPvolPoolID() {
		return pvolPoolID;
	}

	public void setPvolPoolID(int pvolPoolID) {
		this.pvolPoolID = pvolPoolID;
	}

	public int getSvolDevNum() {
		return svolDevNum;
	}

	public void setSvolDevNum(int svolDevNum) {
		this.svolDevNum = svolDevNum;
	}

	public String getSvolObjectID() {
		return svolObjectID;
	}

	public void setSvolObjectID(String svolObjectID) {
		this.svolObjectID = svolObjectID;
	}

	public int getSvolPoolID() {
		return svolPoolID;
	}

	public void setSvolPoolID(int svolPoolID) {
		this.svolPoolID = svolPoolID;
	}

	public int getSvolPortID() {
		return svolPortID;
	}

	public void setSvolPortID(int svolPortID) {
		this.svolPortID = svolPortID;
	}

	public String getSvolSerialNumber() {
		return svolSerialNumber;
	}

	public void setSvolSerialNumber(String svolSerialNumber) {
		this.svolSerialNumber = svolSerialNumber;
	}

	/**
	 * Overrides Object.finalize with an empty body, so collecting this object runs no cleanup.
	 */
	public void finalize() throws Throwable {

	}

	public int getCopyTrackSize() {
		return copyTrackSize;
	}

	public void setCopyTrackSize(int copyTrackSize) {
		this.copyTrackSize = copyTrackSize;
	}

	public int getMuNumber() {
		return muNumber;
	}

	public void setMuNumber(int muNumber) {
		this.muNumber = muNumber;
	}

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public String getPairName() {
		return pairName;
	}

	public void setPairName(String pairName) {
		this.pairName = pairName;
	}

	public String getPvolArrayType() {
		return pvolArrayType;
	}

	public void setPvolArrayType(String pvolArrayType) {
		this.pvolArrayType = pvolArrayType;
	}

	public int getPvolDevNum() {
		return pvolDevNum;
	}

	public void setPvolDevNum(int pvolDevNum) {
		this.pvolDevNum = pvolDevNum;
	}

	public int getPvolPortID() {
		return pvolPortID;
	}

	public void setPvolPortID(int pvolPortID) {
		this.pvolPortID = pvolPortID;
	}

	public String getPvolSerialNumber() {
		return pvolSerialNumber;
	}

	public void setPvolSerialNumber(String pvolSerialNumber) {
		this.pvolSerialNumber = pvolSerialNumber;
	}

	public String getReplicationFunction() {
		return replicationFunction;
	}

	public void setReplicationFunction(String replicationFunction) {
		this.replicationFunction = replicationFunction;
	}

	public int getSplitTime() {
		return splitTime;
	}

	public void setSplitTime(int splitTime) {
		this.splitTime = splitTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSvolArrayType() {
		return svolArrayType;
	}

	public void setSvolArrayType(String svolArrayType) {
		this.svolArrayType = svolArrayType;
	}

	@Override
	public String toString() {
		// The text form comes entirely from ObjectUtil.toDataString, and this class adds no
		// formatting of its own.
		return ObjectUtil.toDataString(this);
	}

}
