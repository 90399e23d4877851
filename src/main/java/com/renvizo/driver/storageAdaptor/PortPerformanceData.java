/*
 * Describes the transfer and I/O counters of one port over a sampling interval, serializable
 * through PerformanceData.
 */
package com.renvizo.driver.storageAdaptor;

import java.sql.Date;

/**
 * Counters of one array port over one sampling interval.
 */
public interface PortPerformanceData extends PerformanceData {

	public abstract String getArrayObjectId();

	public abstract String getPortObjectId();

	public abstract int getPortNbr();

	public abstract String getPortName();

	public abstract Date getTimestamp();

	public abstract void setTimestamp(Date timestamp);

	public abstract Date getStartRecordTime();

	public abstract void setStartRecordTime(Date startRecordTime);

	/**
	 * Unlike LunPerformanceData, this interface has no setter for the interval; only the two times
	 * can be set.
	 */
	public abstract int getIntervalInSec();

	public abstract long getKBytesTransferred();

	public abstract long getTotalIOs();
}
