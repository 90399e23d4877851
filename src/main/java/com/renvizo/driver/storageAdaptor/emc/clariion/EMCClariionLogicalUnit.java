/*
 * Contract for a detailed logical unit record on top of the meta, private and parent accessors:
 * ownership and trespass settings, prefetch, segment and write-aside tuning, busy and idle ticks,
 * error and queue totals, bind and rebuild percentages, cache and state values, and thin-pool
 * data. Primitive int and long fields can never be null, while the boxed Long fields can, so null
 * checks are needed only on the Long getters. Capacity appears both in blocks and as consumed KB,
 * with no block size defined here to convert between them.
 */
package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.EMCLogicalUnit;

public abstract interface EMCClariionLogicalUnit extends EMCLogicalUnit {
	public abstract long getAddressOffset();

	public abstract void setAddressOffset(long addressOffset);

	public abstract String getAutoAssign();

	public abstract void setAutoAssign(String autoAssign);

	public abstract String getAutoTrespass();

	public abstract void setAutoTrespass(String autoTrepass);

	public abstract String getCurrentOwner();

	public abstract void setCurrentOwner(String currentOwner);

	public abstract String getDefaultOwner();

	public abstract void setDefaultOwner(String defaultOwner);

	public abstract String getDriveType();

	public abstract void setDriveType(String driveType);

	public abstract String getDualSimultaneousAccess();

	public abstract void setDualSimultaneousAccess(
			String dualSimultaneousAccess);

	public abstract String getElementSize();

	public abstract void setElementSize(String elementSize);

	public abstract long getIdleDelayTime();

	public abstract void setIdleDelayTime(long idleDelayTime);

	public abstract long getIdleThreshold();

	public abstract void setIdleThreshold(long idleThreshold);

	/**
	 * Implementers must supply both this pair and the inherited isMetaLun and setMetaLun; the
	 * interface does not require the two to return the same value, so each implementation decides
	 * that.
	 */
	public abstract String getIsMetaLun();

	public abstract void setIsMetaLun(String isMetaLun);

	/**
	 * Same situation as above for the inherited isPrivateLun and setPrivateLun pair.
	 */
	public abstract String getIsPrivate();

	public abstract void setIsPrivate(String isPrivate);

	public abstract int getLunBusyTicks();

	public abstract void setLunBusyTicks(int lunBusyTicks);

	/**
	 * Capacity in blocks is a long, so large units fit without overflow; converting it to compare
	 * with consumed KB requires a block size this interface does not define.
	 */
	public abstract long getLunCapacityInBlocks();

	public abstract void setLunCapacityInBlocks(long lunCapacityInBlocks);

	public abstract int getLunIdleTicks();

	public abstract void setLunIdleTicks(int lunIdleTicks);

	public abstract long getMaxPrefetchInBlocks();

	public abstract void setMaxPrefetchInBlocks(long maxPrefetchInBlocks);

	public abstract String getMinLatencyReads();

	public abstract void setMinLatencyReads(String minLatencyReads);

	public abstract String getMirrorViewIfAny();

	public abstract void setMirrorViewIfAny(String mirrorViewIfAny);

	public abstract long getOffset();

	public abstract void setOffset(long offset);

	public abstract int getPrctBound();

	public abstract void setPrctBound(int prctBound);

	public abstract int getPrctReadsForcedFlushed();

	public abstract void setPrctReadsForcedFlushed(int prctReadsForcedFlushed);

	public abstract int getPrctRebuild();

	public abstract void setPrctRebuild(int prctRebuild);

	public abstract int getPrctWritesForcedFlushed();

	public abstract void setPrctWritesForcedFlushed(int prctWritesForcedFlushed);

	/**
	 * Boxed Long, as are prefetch size, segment multiplier, segment size and write-aside size, so
	 * these getters may return null, and unboxing null into a long throws NullPointerException.
	 */
	public abstract Long getPrefetchDiableSize();

	public abstract void setPrefetchDiableSize(Long prefetchDiableSize);

	public abstract String getPrefetchedDataRetained();

	public abstract void setPrefetchedDataRetained(String prefetchedDataRetained);

	public abstract long getPrefetchIdleCount();

	public abstract void setPrefetchIdleCount(long prefetchIdleCount);

	public abstract long getPrefetchMultiplier();

	public abstract void setPrefetchMultiplier(long prefetchMultiplier);

	public abstract Long getPrefetchSizeInBlocks();

	public abstract void setPrefetchSizeInBlocks(Long prefetchSizeInBlocks);

	public abstract int getRaid3MemoryLocation();

	public abstract void setRaid3MemoryLocation(int raid3MemoryLocation);

	public abstract String getRebuildPriority();

	public abstract void setRebuildPriority(String rebuildPriority);

	public abstract Long getSegmentMultiplier();

	public abstract void setSegmentMultiplier(Long segmentMultiplier);

	public abstract Long getSegmentSizeInBlocks();

	public abstract void setSegmentSizeInBlocks(Long segmentSizeInBlocks);

	public abstract String getSnapShotList();

	public abstract void setSnapShotList(String snapShotList);

	public abstract int getStripeCrossing();

	public abstract void setStripeCrossing(int stripeCrossing);

	public abstract int getTotalHardErrors();

	public abstract void setTotalHardErrors(int totalHardErrors);

	public abstract long getTotalQueueLength();

	public abstract void setTotalQueueLength(long totalQueueLength);

	public abstract int getTotalSoftErrors();

	public abstract void setTotalSoftErrors(int totalSoftErrors);

	public abstract String getVariableLengthPrefetching();

	public abstract void setVariableLengthPrefetching(
			String variableLengthPrefetching);

	public abstract String getVerifyPriority();

	public abstract void setVerifyPriority(String verifyPriority);

	public abstract Long getWriteAsideSize();

	public abstract void setWriteAsideSize(Long writeAsideSize);

	public abstract String getReadCache();

	public abstract void setReadCache(String readCache);

	public abstract String getState();

	public abstract void setState(String state);

	public abstract String getWriteCache();

	public abstract void setWriteCache(String writeCache);

	/**
	 * The unit number is a String, so ordering by it is textual: "10" sorts before "9".
	 */
	public abstract String getLogicalUnitNbr();

	public abstract void setLogicalUnitNbr(String logicalUnitNbr);

	public abstract String getThinPoolName();

	public abstract void setThinPoolName(String thinPoolName);

	/**
	 * Returns a primitive boolean, while flags such as getIsMetaLun and getIsPrivate are Strings.
	 */
	public boolean isThin();

	public void setThin(boolean isThin);

	public long getConsumedCapacityInKb();

	/**
	 * No public modifier, yet interface methods are implicitly public abstract; this setter pairs
	 * with getConsumedCapacityInKb above.
	 */
	void setConsumedCapacityInKb(long consumedCapacityInKb);
}
