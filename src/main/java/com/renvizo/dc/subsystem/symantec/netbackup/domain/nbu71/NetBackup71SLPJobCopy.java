/*
 * Carries one copy's attributes as plain fields that are filled one by one through setters and
 * read back through the SLPJobCopy interface. Nothing is checked or derived: each field keeps
 * exactly what the last setter passed. Every field starts as null, so readers must expect nulls
 * for values that were never set. toString gives a one-line summary of some of the fields.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu71;

import com.renvizo.dc.subsystem.symantec.netbackup.driverInterface.SLPJobCopy;

/**
 * One copy of an image under a storage lifecycle, as listed by nbstlutil list -U.
 */
@SuppressWarnings("unchecked")
public class NetBackup71SLPJobCopy implements SLPJobCopy
{
	/**
	 * Boxed number and character fields keep null apart from zero, so a value that was never set
	 * never reads as 0.
	 */
	private Integer slpIndex;

	public Integer getSlpIndex() {
		return slpIndex;
	}

	public void setSlpIndex(Integer slpIndex) {
		this.slpIndex = slpIndex;
	}

	private Integer copyType;

	public Integer getCopyType() {
		return copyType;
	}

	public void setCopyType(Integer copyType) {
		this.copyType = copyType;
	}

	private Integer copyState;

	public Integer getCopyState() {
		return copyState;
	}

	public void setCopyState(Integer copyState) {
		this.copyState = copyState;
	}

	private Integer copyNumber;

	public Integer getCopyNumber() {
		return copyNumber;
	}

	public void setCopyNumber(Integer copyNumber) {
		this.copyNumber = copyNumber;
	}

	/**
	 * Times are held as text exactly as set; nothing here parses or compares them.
	 */
	private String expireTime;

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	private String residence;

	public String getResidence() {
		return residence;
	}

	public void setResidence(String residence) {
		this.residence = residence;
	}

	private Character retentionType;

	public Character getRetentionType() {
		return retentionType;
	}

	public void setRetentionType(Character retentionType) {
		this.retentionType = retentionType;
	}

	private Integer retentionDays;

	public Integer getRetentionDays() {
		return retentionDays;
	}

	public void setRetentionDays(Integer retentionDays) {
		this.retentionDays = retentionDays;
	}

	private String dataFormat;

	public String getDataFormat() {
		return dataFormat;
	}

	public void setDataFormat(String dataFormat) {
		this.dataFormat = dataFormat;
	}

	private Integer retryCount;

	public Integer getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(Integer retryCount) {
		this.retryCount = retryCount;
	}

	private String lastRetryTime;

	public String getLastRetryTime() {
		return lastRetryTime;
	}

	public void setLastRetryTime(String lastRetryTime) {
		this.lastRetryTime = lastRetryTime;
	}

	private Character mpxState;

	public Character getMpxState() {
		return mpxState;
	}

	public void setMpxState(Character mpxState) {
		this.mpxState = mpxState;
	}

	/**
	 * The only Long field, so a job id beyond the int range still fits.
	 */
	private Long copyJobID;

	public Long getCopyJobID() {
		return copyJobID;
	}

	public void setCopyJobID(Long copyJobID) {
		this.copyJobID = copyJobID;
	}

	private String tryToKeepTime;

	public String getTryToKeepTime() {
		return tryToKeepTime;
	}

	public void setTryToKeepTime(String tryToKeepTime) {
		this.tryToKeepTime = tryToKeepTime;
	}

	/**
	 * Prints only copy number, type, state, job, residence, expiry and retention days, and an
	 * unset field prints as "null"; for example, copy 1 with no job id gives "copy 1 ... job null
	 * ...".
	 */
	public String toString() {
		return "copy " + copyNumber + " type " + copyType + " state " + copyState + " job " + copyJobID + " residence " + residence + " expires " + expireTime + " retention " + retentionDays + " days";
	}
}
