/*
 * Describes one logical unit as getter and setter pairs, serializable through APTStorage,
 * including the paths that reach it.
 */
package com.renvizo.driver.storageAdaptor;

import java.util.ArrayList;

/**
 * A logical unit (LUN, device) of an array; capacity is in KB.
 */
public interface LogicalUnit extends APTStorage {

	public abstract String getObjectID();

	public abstract void setObjectID(String objectID);

	public abstract String getName();

	public abstract void setName(String name);

	public abstract int getDevNum();

	public abstract void setDevNum(int devNum);

	/**
	 * The array group is an int rather than an ArrayGroup reference, and the paths below are a raw
	 * ArrayList.
	 */
	public abstract int getArrayGroup();

	public abstract void setArrayGroup(int arrayGroup);

	public abstract long getCapacityInKB();

	public abstract void setCapacityInKB(long capacityInKB);

	public abstract String getRaidType();

	public abstract void setRaidType(String raidType);

	public abstract ArrayList getPaths();

	public abstract void setPaths(ArrayList paths);
}
