/*
 * Carries one sample of I/O statistics for a single LUN of an array and exposes it through the
 * LunPerformanceData interface. The object ids, LUN number and the read, write, total, kilobyte,
 * hit and response-time counters are fixed at construction. The timestamp, start record time,
 * interval and the three time counters can be changed through setters afterwards. Dates passed to
 * the constructor are copied, and getTimestamp hands out a copy, so along those paths the caller's
 * Date and the stored one change independently.
 */
package com.renvizo.storageProd;

import com.renvizo.driver.storageAdaptor.LunPerformanceData;

import java.sql.Date;

public class BaseLunPerformanceData implements LunPerformanceData {

    private final String arrayObjectId;
    private final String lunObjectId;
    private final int    lunNumber;
    /**
     * timestamp and startRecordTime are non-final because setters replace them, and either may be
     * null.
     */
    private Date         timestamp;
    private Date         startRecordTime;
    private int          intervalInSec;
    private final long   readIOs;
    private final long   writeIOs;
    private final long   totalIOs;
    private final long   kBytesRead;
    private final long   kBytesWritten;
    private final long   readHitIOs;
    private final long   writeHitIOs;
    private final long   readIoResponseTime;
    private final long   writeIoResponseTime;
    private final long   totalIoResponseTime;
    /**
     * The three time counters stay non-final so they can be filled in after the object is built,
     * through the setters near the end of the class.
     */
    private long         totalIOsTimeCounter;
    private long         readIOsTimeCounter;
    private long         writeIOsTimeCounter;

    /**
     * Argument order differs from field order: totalIoResponseTime comes before readIoResponseTime
     * and writeIoResponseTime, the time counters come as total, read, write, and startRecordTime
     * and intervalInSec come last. Swapping neighbouring long arguments still compiles, so callers
     * must match this exact order.
     */
    public BaseLunPerformanceData(String arrayObjectId, String lunObjectId, int lunNumber,
            Date timestamp, long readIOs, long writeIOs, long totalIOs, long kBytesRead,
            long kBytesWritten, long readHitIOs, long writeHitIOs, long totalIoResponseTime,
            long readIoResponseTime, long writeIoResponseTime, long totalIOsTimeCounter,
            long readIOsTimeCounter, long writeIOsTimeCounter, Date startRecordTime, int intervalInSec) {
        super();
        this.arrayObjectId = arrayObjectId;
        this.lunObjectId = lunObjectId;
        this.lunNumber = lunNumber;
        // Copying the Date means later changes to the caller's object do not alter the stored
        // value, and a null argument stays null instead of throwing.
        this.timestamp = timestamp == null ? null : new Date(timestamp.getTime());
        this.startRecordTime = startRecordTime == null ? null : new Date(startRecordTime.getTime());
        this.intervalInSec = intervalInSec;
        this.readIOs = readIOs;
        this.writeIOs = writeIOs;
        this.totalIOs = totalIOs;
        this.kBytesRead = kBytesRead;
        this.kBytesWritten = kBytesWritten;
        this.readHitIOs = readHitIOs;
        this.writeHitIOs = writeHitIOs;
        this.readIoResponseTime = readIoResponseTime;
        this.writeIoResponseTime = writeIoResponseTime;
        this.totalIoResponseTime = totalIoResponseTime;
        this.totalIOsTimeCounter = totalIOsTimeCounter;
        this.readIOsTimeCounter = readIOsTimeCounter;
        this.writeIOsTimeCounter = writeIOsTimeCounter;
    }

    @Override
    public String getArrayObjectId() {
        return arrayObjectId;
    }

    @Override
    public int getLunNumber() {
        return lunNumber;
    }

    @Override
    public String getLunObjectId() {
        return lunObjectId;
    }

    @Override
    public Date getTimestamp() {
        // Returns a fresh Date on each call so a caller that mutates the result cannot change this
        // object's timestamp.
        return timestamp == null ? null : new Date(timestamp.getTime());
    }
    
    /**
     * @param timestamp
     *            the internal timestamp property to modify
     */
    @Override
    public void setTimestamp(Date timestamp) {
        // Stores the given reference directly, so null is accepted and clears the timestamp.
        this.timestamp = timestamp;
    }

    @Override
    public long getReadIOs() {
        return readIOs;
    }

    @Override
    public long getWriteIOs() {
        return writeIOs;
    }

    @Override
    public long getKBytesRead() {
        return kBytesRead;
    }

    @Override
    public long getKBytesWritten() {
        return kBytesWritten;
    }

    @Override
    public long getReadHitIOs() {
        return readHitIOs;
    }

    @Override
    public long getWriteHitIOs() {
        return writeHitIOs;
    }

    @Override
    public long getReadIoResponseTime() {
        return readIoResponseTime;
    }

    @Override
    public long getWriteIoResponseTime() {
        return writeIoResponseTime;
    }

    @Override
    public long getTotalIoResponseTime() {
        return totalIoResponseTime;
    }
    @Override
    public long getTotalIOs() {
        return totalIOs;
    }
    @Override
    public long getReadIoTimeCounter() {
    	return readIOsTimeCounter;
    }
    @Override
    public long getWriteIoTimeCounter() {
    	return writeIOsTimeCounter;
    }
    @Override
    public long getTotalIoTimeCounter() {
    	return totalIOsTimeCounter;
    }

	@Override
	public Date getStartRecordTime() {
		return startRecordTime;
	}

	@Override
	public int getIntervalInSec() {
		return intervalInSec;
	}

	@Override
	public void setStartRecordTime(Date startRecordTime) {
		this.startRecordTime = startRecordTime;
	}

	@Override
	public void setIntervalInSec(int intervalInSec) {
		this.intervalInSec = intervalInSec;
	}
	
	/**
	 * Of the I/O counters, only these three time counters can be updated after construction; all
	 * the others are final.
	 */
	public void setTotalIOsTimeCounter(long totalIOsTimeCounter) {
		this.totalIOsTimeCounter = totalIOsTimeCounter;
	}

	public void setReadIOsTimeCounter(long readIOsTimeCounter) {
		this.readIOsTimeCounter = readIOsTimeCounter;
	}

	public void setWriteIOsTimeCounter(long writeIOsTimeCounter) {
		this.writeIOsTimeCounter = writeIOsTimeCounter;
	}

    @Override
    public String toString() {
    	// Both dates are converted to java.util.Date before printing because
    	// java.sql.Date.toString shows only the year-month-day part, while java.util.Date.toString
    	// includes the time of day; a timestamp at 14:30 would otherwise print as its date alone.
    	java.util.Date objUtilStartRecordTime = null;
    	if (this.startRecordTime != null) {
    		objUtilStartRecordTime = new java.util.Date(startRecordTime.getTime());
    	}
        return "BaseLunPerformanceData{" +
                "arrayObjectId='" + arrayObjectId + '\'' +
                ", lunObjectId='" + lunObjectId + '\'' +
                ", lunNumber=" + lunNumber +
                ", timestamp=" + (timestamp == null ? null : new java.util.Date(timestamp.getTime()).toString()) +
                ", startRecordTime=" + objUtilStartRecordTime +
                ", intervalInSec=" + intervalInSec +
                ", readIOs=" + readIOs +
                ", writeIOs=" + writeIOs +
                ", totalIOs=" + totalIOs +
                ", kBytesRead=" + kBytesRead +
                ", kBytesWritten=" + kBytesWritten +
                ", readHitIOs=" + readHitIOs +
                ", writeHitIOs=" + writeHitIOs +
                ",readIoResponseTime=" + readIoResponseTime +
                ", writeIoResponseTime=" + writeIoResponseTime +
                ", totalIoResponseTime=" + totalIoResponseTime +
                ", totalIOsTimeCounter=" + totalIOsTimeCounter +
                ", readIOsTimeCounter=" + readIOsTimeCounter +
                ", writeIOsTimeCounter=" + writeIOsTimeCounter +
                '}';
    }
}
