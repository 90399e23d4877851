/*
 * Describes the counters of one LUN over one sampling interval, serializable through
 * PerformanceData. Only the timestamp, start time and interval have setters, so the array, LUN and
 * counter values are fixed by the implementation.
 */
package com.renvizo.driver.storageAdaptor;

import java.sql.Date;

/**
 * Counters of one LUN over one sampling interval.
 */
public interface LunPerformanceData extends PerformanceData {

	public abstract String getArrayObjectId();

	public abstract String getLunObjectId();

	public abstract int getLunNumber();

	/**
	 * Both times are java.sql.Date, not java.util.Date.
	 */
	public abstract Date getTimestamp();

	public abstract void setTimestamp(Date timestamp);

	public abstract Date getStartRecordTime();

	public abstract void setStartRecordTime(Date startRecordTime);

	public abstract int getIntervalInSec();

	public abstract void setIntervalInSec(int intervalInSec);

	public abstract long getReadIOs();

	public abstract long getWriteIOs();

	/**
	 * The totals have their own getters, and the interface does not require them to equal the read
	 * value plus the write value.
	 */
	public abstract long getTotalIOs();

	public abstract long getKBytesRead();

	public abstract long getKBytesWritten();

	public abstract long getReadHitIOs();

	public abstract long getWriteHitIOs();

	public abstract long getReadIoResponseTime();

	public abstract long getWriteIoResponseTime();

	public abstract long getTotalIoResponseTime();

	public abstract long getReadIoTimeCounter();

	public abstract long getWriteIoTimeCounter();

	public abstract long getTotalIoTimeCounter();
}
