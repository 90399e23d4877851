/*
 * Extends PDEV with the details of one disk: part number, product revision and id, drive type and
 * type, state and hot-spare value, and bind signature. It also carries per-disk I/O counters,
 * error and retry counts, busy and idle figures, queue statistics and sector remapping. Links to
 * LUNs, the array group and the thin pool are held as Strings rather than object references.
 * Capacity is a float, so it carries about seven significant digits of precision.
 */
package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.PDEV;

public abstract interface EMCClariionPDEV extends PDEV {
	public abstract String getHotSpare();

	public abstract void setHotSpare(String hotSpare);

	public abstract String getState();

	public abstract void setState(String state);

	public abstract String getBindSignature();

	public abstract void setBindSignature(String bindSignature);

	/**
	 * Busy and idle ticks are separate ints; no ratio between them is computed here.
	 */
	public abstract int getBusyTicks();

	public abstract void setBusyTicks(int busyTicks);

	public abstract String getClariionPartNumber();

	public abstract void setClariionPartNumber(String clariionPartNumber);

	public abstract String getDriveType();

	public abstract void setDriveType(String driveType);

	public abstract int getHardReadErrors();

	public abstract void setHardReadErrors(int hardReadErrors);

	public abstract int getHardWriteErrors();

	public abstract void setHardWriteErrors(int hardWriteErrors);

	public abstract int getIdleTicks();

	public abstract void setIdleTicks(int idleTicks);

	/**
	 * Kilobyte totals are longs, while request, read and write counts are ints that hold at most
	 * 2147483647.
	 */
	public abstract long getKBytesRead();

	public abstract void setKBytesRead(long kBytesRead);

	public abstract long getKBytesWritten();

	public abstract void setKBytesWritten(long kBytesWritten);

	/**
	 * The LUN reference is one String kept apart from the int numberOfLuns; nothing here keeps the
	 * count in step with the string.
	 */
	public abstract String getLun();

	public abstract void setLun(String lun);

	public abstract int getNumberOfLuns();

	public abstract void setNumberOfLuns(int numberOfLuns);

	public abstract int getNumberOfReads();

	public abstract void setNumberOfReads(int numberOfReads);

	public abstract int getNumberOfWrites();

	public abstract void setNumberOfWrites(int numberOfWrites);

	/**
	 * prctBound and prctRebuilt are Strings, while prctBusy and prctIdle are ints, so only the int
	 * pair can be used in arithmetic without parsing.
	 */
	public abstract String getPrctBound();

	public abstract void setPrctBound(String prctBound);

	public abstract int getPrctBusy();

	public abstract void setPrctBusy(int prctBusy);

	public abstract int getPrctIdle();

	public abstract void setPrctIdle(int prctIdle);

	public abstract String getPrctRebuilt();

	public abstract void setPrctRebuilt(String prctRebuilt);

	public abstract String getProductRevision();

	public abstract void setProductRevision(String productRevision);

	/**
	 * Queue average and maximum are longs, so any fractional average is dropped before it reaches
	 * this interface.
	 */
	public abstract long getQueueAvg();

	public abstract void setQueueAvg(long queueAvg);

	public abstract long getQueueMax();

	public abstract void setQueueMax(long queueMax);

	public abstract int getReadRequests();

	public abstract void setReadRequests(int readRequests);

	public abstract int getReadRetries();

	public abstract void setReadRetries(int readRetries);

	public abstract int getRemappedSectors();

	public abstract void setRemappedSectors(int remappedSectors);

	public abstract String getRequestServiceTime();

	public abstract void setRequestServiceTime(String requestServiceTime);

	public abstract String getSectors();

	public abstract void setSectors(String sectors);

	public abstract int getSoftReadErrors();

	public abstract void setSoftReadErrors(int softReadErrors);

	public abstract int getSoftWriteErrors();

	public abstract void setSoftWriteErrors(int softWriteErrors);

	public abstract int getStripeBoundrayCrossing();

	public abstract void setStripeBoundrayCrossing(int pStripeBoundrayCrossing);

	public abstract String getType();

	public abstract void setType(String type);

	/**
	 * A float keeps about seven significant digits, so a capacity such as 123456789 is stored as
	 * 123456792.
	 */
	public abstract float getUserCapacity();

	public abstract void setUserCapacity(float userCapacity);

	public abstract int getWriteRequests();

	public abstract void setWriteRequests(int writeRequests);

	public abstract int getWriteRetries();

	public abstract void setWriteRetries(int writeRetries);

	/**
	 * Array group and thin pool are named by Strings, so callers resolve them to objects
	 * themselves.
	 */
	public abstract String getStrArrayGroup();

	public abstract void setStrArrayGroup(String strArrayGroup);

	public abstract String getStrThinpoolName();

	public abstract void setStrThinpoolName(String strThinpoolName);

	public abstract String getProductId();

	public abstract void setProductId(String productId);
}
