/*
 * Describes one array as getter and setter pairs, serializable through APTStorage. It holds
 * identity and version strings, cache and capacity longs, LU counts as ints, and four raw
 * ArrayLists for ports, array groups, logical units and journal pools. Nothing here ties the
 * figures to each other or to the lists, so an implementation has to fill each value on its own.
 */
package com.renvizo.driver.storageAdaptor;

import java.util.ArrayList;

/**
 * An array as the storage drivers report it: identity, versions, cache and capacities in KB, LU
 * counts, and the lists of its ports, array groups, logical units and journal pools.
 */
public interface StorageArray extends APTStorage {

	public abstract String getObjectID();

	public abstract void setObjectID(String objectID);

	public abstract String getName();

	public abstract void setName(String name);

	public abstract String getServer();

	public abstract void setServer(String server);

	public abstract String getSerialNumber();

	public abstract void setSerialNumber(String serialNumber);

	public abstract String getProductName();

	public abstract void setProductName(String productName);

	public abstract String getArrayFamily();

	public abstract void setArrayFamily(String arrayFamily);

	public abstract String getArrayType();

	public abstract void setArrayType(String arrayType);

	/**
	 * The agent, controller and microcode versions are free strings, and nothing here parses or
	 * compares them.
	 */
	public abstract String getAgentVersion();

	public abstract void setAgentVersion(String agentVersion);

	public abstract String getControllerVersion();

	public abstract void setControllerVersion(String controllerVersion);

	public abstract String getMicrocodeVersion();

	public abstract void setMicrocodeVersion(String microcodeVersion);

	public abstract long getCacheInKB();

	public abstract void setCacheInKB(long cacheInKB);

	/**
	 * Capacity, allocated and free form one set, and the total variants form a second set. The
	 * interface leaves their meaning, and any sum between them, to the implementation.
	 */
	public abstract long getCapacityInKB();

	public abstract void setCapacityInKB(long capacityInKB);

	public abstract long getAllocatedCapacityInKB();

	public abstract void setAllocatedCapacityInKB(long allocatedCapacityInKB);

	public abstract long getFreeCapacityInKB();

	public abstract void setFreeCapacityInKB(long freeCapacityInKB);

	public abstract long getTotalCapacityInKB();

	public abstract void setTotalCapacityInKB(long totalCapacityInKB);

	public abstract long getTotalAllocatedCapacityInKB();

	public abstract void setTotalAllocatedCapacityInKB(long totalAllocatedCapacityInKB);

	public abstract long getTotalFreeSpaceInKB();

	public abstract void setTotalFreeSpaceInKB(long totalFreeSpaceInKB);

	public abstract long getLargestFreeSpaceInKB();

	public abstract void setLargestFreeSpaceInKB(long largestFreeSpaceInKB);

	/**
	 * The three LU counts are independent ints. Nothing keeps allocated plus unallocated equal to
	 * the total, and nothing ties the counts to the size of getLogicalUnits.
	 */
	public abstract int getNumberOfLUs();

	public abstract void setNumberOfLUs(int numberOfLUs);

	public abstract int getNumberOfAllocatedLUs();

	public abstract void setNumberOfAllocatedLUs(int numberOfAllocatedLUs);

	public abstract int getNumberOfUnallocatedLUs();

	public abstract void setNumberOfUnallocatedLUs(int numberOfUnallocatedLUs);

	/**
	 * These lists are raw ArrayLists, so the compiler checks no element type and a caller has to
	 * cast each element.
	 */
	public abstract ArrayList getPorts();

	public abstract void setPorts(ArrayList ports);

	public abstract ArrayList getArrayGroups();

	public abstract void setArrayGroups(ArrayList arrayGroups);

	public abstract ArrayList getLogicalUnits();

	public abstract void setLogicalUnits(ArrayList logicalUnits);

	public abstract ArrayList getJournalPools();

	public abstract void setJournalPools(ArrayList journalPools);
}
