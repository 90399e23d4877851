/*
 * Describes one copy entry of an image: its index, type, state, number, retention, data format and
 * retry details, all as getter and setter pairs. SLPJobImage holds a List of these. Every property
 * uses a wrapper type, so each one can be null when absent. The expiry and last-retry times are
 * kept as unparsed Strings.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driverInterface;

import java.io.Serializable;

public interface SLPJobCopy extends Serializable {
	public abstract Integer getSlpIndex();

	public abstract void setSlpIndex(Integer slpIndex);

	public abstract Integer getCopyType();

	public abstract void setCopyType(Integer copyType);

	public abstract Integer getCopyState();

	public abstract void setCopyState(Integer copyState);

	public abstract Integer getCopyNumber();

	public abstract void setCopyNumber(Integer copyNumber);

	public abstract String getExpireTime();

	public abstract void setExpireTime(String expireTime);

	public abstract String getResidence();

	public abstract void setResidence(String residence);

	/**
	 * The retention type and the mpx state are single Character codes, not Strings.
	 */
	public abstract Character getRetentionType();

	public abstract void setRetentionType(Character retentionType);
	public abstract Integer getRetentionDays();

	public abstract void setRetentionDays(Integer retentionDays);
	
	public abstract String getDataFormat();

	public abstract void setDataFormat(String dataFormat);

	public abstract Integer getRetryCount();

	public abstract void setRetryCount(Integer retryCount);

	public abstract String getLastRetryTime();

	public abstract void setLastRetryTime(String lastRetryTime);

	public abstract Character getMpxState();

	public abstract void setMpxState(Character mpxState);
	/**
	 * getCopyJobID is a Long, while JobDetail.getJobId is a primitive long. Matching the two
	 * requires a null check before unboxing.
	 */
	public abstract Long getCopyJobID();

	public abstract void setCopyJobID(Long copyJobID);
}
