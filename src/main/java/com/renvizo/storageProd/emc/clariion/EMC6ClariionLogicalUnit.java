/*
 * Holds the properties gathered for one Clariion LUN as a plain bean: each private field has a
 * getter returning it and a setter replacing it, with no checks, conversions or derived values.
 * Boxed Long fields start as null and primitive fields as zero or false, so only the boxed ones
 * can show that a value was never set. There is no static state and no required call order; a
 * reader only sees what was set before it reads. Settings such as trespass, cache and meta-LUN
 * flags are kept as text, while thin provisioning uses a real boolean.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionLogicalUnit;
import com.renvizo.storageProd.emc.EMC6LogicalUnit;

public class EMC6ClariionLogicalUnit extends EMC6LogicalUnit implements EMCClariionLogicalUnit
{

	/** Properties mined for Clariion LUNs */

	private long addressOffset;
	/**
	 * Kept as a String, so whatever text a caller sets is stored unchanged; nothing here turns it
	 * into a boolean.
	 */
	private String autoAssign;
	private String autoTrespass;
	private String currentOwner;
	private String defaultOwner;
	private String driveType;
	private String dualSimultaneousAccess;
	private String elementSize;
	/**
	 * idleDelayTime and idleThreshold are primitive longs, so an instance that was never set
	 * reports 0 rather than null.
	 */
	private long idleDelayTime;
	private long idleThreshold;
	/**
	 * Unlike isThin, this flag and isPrivate are Strings, so their getters are getIsMetaLun and
	 * getIsPrivate and may return null.
	 */
	private String isMetaLun;
	private String isPrivate;
	/**
	 * The tick counters and the percentage fields below are ints; the setters enforce no range
	 * such as 0 to 100.
	 */
	private int lunBusyTicks;
	/**
	 * Capacity here is counted in blocks, while consumedCapacityInKb counts kilobytes; this class
	 * converts neither, so callers must not compare them directly.
	 */
	private long lunCapacityInBlocks;
	private int lunIdleTicks;
	private long maxPrefetchInBlocks;
	private String minLatencyReads;
	private String mirrorViewIfAny;
	private long offset;
	private int prctBound;
	private int prctReadsForcedFlushed;
	private	int prctRebuild;
	private int prctWritesForcedFlushed;
	/**
	 * Boxed Long, so null means never set, and a caller unboxing it into a long throws
	 * NullPointerException in that case. The spelling is the same in the getter and setter, which
	 * keeps them one bean property.
	 */
	private Long prefetchDiableSize;
	private String prefetchedDataRetained;
	private long  prefetchIdleCount;
	private long prefetchMultiplier;
	/**
	 * This field, segmentMultiplier, segmentSizeInBlocks and writeAsideSize share the boxed type
	 * of prefetchDiableSize and its rule that null means unset.
	 */
	private Long prefetchSizeInBlocks;
	private int raid3MemoryLocation;
	private String readCache;
	private String rebuildPriority;
	private Long segmentMultiplier;
	private Long segmentSizeInBlocks;
	private String snapShotList;
	private String state;
	/**
	 * stripeCrossing and the error counts are ints and totalQueueLength is a long; all of them
	 * default to 0.
	 */
	private int stripeCrossing;
	private int  totalHardErrors;
	private long  totalQueueLength;
	private int   totalSoftErrors;
	private String variableLengthPrefetching;
	private String verifyPriority;
	private Long  writeAsideSize;
	private String writeCache;
	/**
	 * The LUN number is held as text, so leading zeros or non-numeric ids survive unchanged.
	 */
	private String logicalUnitNbr;
	/**
	 * thinPoolName, isThin and consumedCapacityInKb describe thin provisioning, but nothing ties
	 * them together, so setting isThin does not require a pool name.
	 */
	private String thinPoolName;
	private boolean isThin;
	private long consumedCapacityInKb;

	
	public String getThinPoolName()
	{
		return thinPoolName;
	}

	public void setThinPoolName(String thinPoolName)
	{
		this.thinPoolName = thinPoolName;
	}

	 /**
	  * Boolean property named thin: the getter uses the "is" prefix and the setter is setThin,
	  * which is the JavaBeans form for a boolean.
	  */
	 public boolean isThin()
	 {
		 return isThin;
	 }

	 public void setThin(boolean isThin)
	 {
		 this.isThin = isThin;
	 }

	/**
	 * Returns kilobytes; 0 comes back both when nothing was set and when the LUN consumed nothing.
	 */
	public long getConsumedCapacityInKb()
	{
		return consumedCapacityInKb;
	}

	public void setConsumedCapacityInKb(long consumedCapacityInKb)
	{
		this.consumedCapacityInKb = consumedCapacityInKb;
	}


	public String getLogicalUnitNbr()
	{
		return logicalUnitNbr;
	}

	public void setLogicalUnitNbr(String logicalUnitNbr)
	{
		this.logicalUnitNbr = logicalUnitNbr;
	}

	public long getAddressOffset()
	{
		return addressOffset;
	}

	public void setAddressOffset(long addressOffset)
	{
		this.addressOffset = addressOffset;
	}

	public String getAutoAssign()
	{
		return autoAssign;
	}

	public void setAutoAssign(String autoAssign)
	{
		this.autoAssign = autoAssign;
	}

	public String getAutoTrespass()
	{
		return autoTrespass;
	}

	public void setAutoTrespass(String autoTrespass)
	{
		this.autoTrespass = autoTrespass;
	}

	public String getCurrentOwner()
	{
		return currentOwner;
	}

	public void setCurrentOwner(String currentOwner)
	{
		this.currentOwner = currentOwner;
	}

	public String getDefaultOwner()
	{
		return defaultOwner;
	}

	public void setDefaultOwner(String defaultOwner)
	{
		this.defaultOwner = defaultOwner;
	}

	public String getDriveType()
	{
		return driveType;
	}

	public void setDriveType(String driveType)
	{
		this.driveType = driveType;
	}

	/**
	 * Declared by the superclass or the interface, so renaming it here means renaming it there
	 * too.
	 */
	@Override
	public String getDualSimultaneousAccess(){
		return dualSimultaneousAccess;
	}

	@Override
	public void setDualSimultaneousAccess(String dualSimultaneousAccess){
		this.dualSimultaneousAccess = dualSimultaneousAccess;
	}

	public String getElementSize()
	{
		return elementSize;
	}

	public void setElementSize(String elementSize)
	{
		this.elementSize = elementSize;
	}

	public long getIdleDelayTime()
	{
		return idleDelayTime;
	}

	public void setIdleDelayTime(long idleDelayTime)
	{
		this.idleDelayTime = idleDelayTime;
	}

	public long getIdleThreshold()
	{
		return idleThreshold;
	}

	public void setIdleThreshold(long idleThreshold)
	{
		this.idleThreshold = idleThreshold;
	}

	public String getIsMetaLun()
	{
		return isMetaLun;
	}

	public void setIsMetaLun(String isMetaLun)
	{
		this.isMetaLun = isMetaLun;
	}

	public String getIsPrivate()
	{
		return isPrivate;
	}

	public void setIsPrivate(String isPrivate)
	{
		this.isPrivate = isPrivate;
	}

	public int getLunBusyTicks()
	{
		return lunBusyTicks;
	}

	public void setLunBusyTicks(int lunBusyTicks)
	{
		this.lunBusyTicks = lunBusyTicks;
	}

	public long getLunCapacityInBlocks()
	{
		return lunCapacityInBlocks;
	}

	public void setLunCapacityInBlocks(long lunCapacityInBlocks)
	{
		this.lunCapacityInBlocks = lunCapacityInBlocks;
	}

	public int getLunIdleTicks()
	{
		return lunIdleTicks;
	}

	public void setLunIdleTicks(int lunIdleTicks)
	{
		this.lunIdleTicks = lunIdleTicks;
	}

	public long getMaxPrefetchInBlocks()
	{
		return maxPrefetchInBlocks;
	}

	public void setMaxPrefetchInBlocks(long maxPrefetchInBlocks)
	{
		this.maxPrefetchInBlocks = maxPrefetchInBlocks;
	}

	public String getMinLatencyReads()
	{
		return minLatencyReads;
	}

	public void setMinLatencyReads(String minLatencyReads)
	{
		this.minLatencyReads = minLatencyReads;
	}

	public String getMirrorViewIfAny()
	{
		return mirrorViewIfAny;
	}

	public void setMirrorViewIfAny(String mirrorViewIfAny)
	{
		this.mirrorViewIfAny = mirrorViewIfAny;
	}

	public long getOffset()
	{
		return offset;
	}

	public void setOffset(long offset)
	{
		this.offset = offset;
	}

	public int getPrctBound()
	{
		return prctBound;
	}

	public void setPrctBound(int prctBound)
	{
		this.prctBound = prctBound;
	}

	public int getPrctReadsForcedFlushed()
	{
		return prctReadsForcedFlushed;
	}

	public void setPrctReadsForcedFlushed(int prctReadsForcedFlushed)
	{
		this.prctReadsForcedFlushed = prctReadsForcedFlushed;
	}

	public int getPrctRebuild()
	{
		return prctRebuild;
	}

	public void setPrctRebuild(int prctRebuild)
	{
		this.prctRebuild = prctRebuild;
	}

	public int getPrctWritesForcedFlushed()
	{
		return prctWritesForcedFlushed;
	}

	public void setPrctWritesForcedFlushed(int prctWritesForcedFlushed)
	{
		this.prctWritesForcedFlushed = prctWritesForcedFlushed;
	}

	/**
	 * Returns null when the size was never set.
	 */
	public Long getPrefetchDiableSize()
	{
		return prefetchDiableSize;
	}

	public void setPrefetchDiableSize(Long prefetchDiableSize)
	{
		this.prefetchDiableSize = prefetchDiableSize;
	}

	public String getPrefetchedDataRetained()
	{
		return prefetchedDataRetained;
	}

	public void setPrefetchedDataRetained(String prefetchedDataRetained)
	{
		this.prefetchedDataRetained = prefetchedDataRetained;
	}

	public long getPrefetchIdleCount()
	{
		return prefetchIdleCount;
	}

	public void setPrefetchIdleCount(long prefetchIdleCount)
	{
		this.prefetchIdleCount = prefetchIdleCount;
	}

	public long getPrefetchMultiplier()
	{
		return prefetchMultiplier;
	}

	public void setPrefetchMultiplier(long prefetchMultiplier)
	{
		this.prefetchMultiplier = prefetchMultiplier;
	}

	public Long getPrefetchSizeInBlocks()
	{
		return prefetchSizeInBlocks;
	}

	public void setPrefetchSizeInBlocks(Long prefetchSizeInBlocks)
	{
		this.prefetchSizeInBlocks = prefetchSizeInBlocks;
	}

	public int getRaid3MemoryLocation()
	{
		return raid3MemoryLocation;
	}

	public void setRaid3MemoryLocation(int raid3MemoryLocation)
	{
		this.raid3MemoryLocation = raid3MemoryLocation;
	}

	public String getRebuildPriority()
	{
		return rebuildPriority;
	}

	public void setRebuildPriority(String rebuildPriority)
	{
		this.rebuildPriority = rebuildPriority;
	}

	public Long getSegmentMultiplier()
	{
		return segmentMultiplier;
	}

	public void setSegmentMultiplier(Long segmentMultiplier)
	{
		this.segmentMultiplier = segmentMultiplier;
	}

	public Long getSegmentSizeInBlocks()
	{
		return segmentSizeInBlocks;
	}

	public void setSegmentSizeInBlocks(Long segmentSizeInBlocks)
	{
		this.segmentSizeInBlocks = segmentSizeInBlocks;
	}

	public String getSnapShotList()
	{
		return snapShotList;
	}

	public void setSnapShotList(String snapShotList)
	{
		this.snapShotList = snapShotList;
	}

	/**
	 * Overrides a declared method, so the int type must keep matching that signature.
	 */
	@Override
	public int getStripeCrossing() {
		return stripeCrossing;
	}

	@Override
	public void setStripeCrossing(int stripeCrossing){
		this.stripeCrossing = stripeCrossing;
	}

	public int getTotalHardErrors()
	{
		return totalHardErrors;
	}

	public void setTotalHardErrors(int totalHardErrors)
	{
		this.totalHardErrors = totalHardErrors;
	}

	public long getTotalQueueLength()
	{
		return totalQueueLength;
	}

	public void setTotalQueueLength(long totalQueueLength)
	{
		this.totalQueueLength = totalQueueLength;
	}

	public int getTotalSoftErrors()
	{
		return totalSoftErrors;
	}

	public void setTotalSoftErrors(int totalSoftErrors)
	{
		this.totalSoftErrors = totalSoftErrors;
	}

	public String getVariableLengthPrefetching()
	{
		return variableLengthPrefetching;
	}

	public void setVariableLengthPrefetching(String variableLengthPrefetching)
	{
		this.variableLengthPrefetching = variableLengthPrefetching;
	}

	public String getVerifyPriority()
	{
		return verifyPriority;
	}

	public void setVerifyPriority(String verifyPriority)
	{
		this.verifyPriority = verifyPriority;
	}

	public Long getWriteAsideSize()
	{
		return writeAsideSize;
	}

	public void setWriteAsideSize(Long writeAsideSize)
	{
		this.writeAsideSize = writeAsideSize;
	}

	public String getReadCache() {
		return readCache;
	}

	public void setReadCache(String readCache) {
		this.readCache = readCache;
	}

	/**
	 * Overridden here, so a caller reading state through the supertype gets this field and not any
	 * state the superclass keeps.
	 */
	@Override
	public String getState() {
		return state;
	}

	@Override
	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String getWriteCache() {
		return writeCache;
	}

	@Override
	public void setWriteCache(String writeCache) {
		this.writeCache = writeCache;
	}

}
