/*
 * Describes one array group as getter and setter pairs, serializable through APTStorage. It holds
 * its identity, number, chassis, RAID type and three space figures, and keeps its logical units in
 * a raw ArrayList whose element type the compiler does not check.
 */
package com.renvizo.driver.storageAdaptor;

import java.util.ArrayList;

/**
 * An array group (RAID group or disk group); capacities are in KB.
 */
public interface ArrayGroup extends APTStorage {

	public abstract String getObjectID();

	public abstract void setObjectID(String objectID);

	public abstract String getName();

	public abstract void setName(String name);

	public abstract int getNumber();

	public abstract void setNumber(int number);

	public abstract int getChassis();

	public abstract void setChassis(int chassis);

	public abstract String getRaidType();

	public abstract void setRaidType(String raidType);

	/**
	 * The three space figures are independent longs, and nothing here keeps the free space within
	 * the total.
	 */
	public abstract long getTotalCapacity();

	public abstract void setTotalCapacity(long totalCapacity);

	public abstract long getOpenTotalCapacity();

	public abstract void setOpenTotalCapacity(long openTotalCapacity);

	public abstract long getTotalFreeSpace();

	public abstract void setTotalFreeSpace(long totalFreeSpace);

	public abstract ArrayList getLogicalUnits();

	public abstract void setLogicalUnits(ArrayList logicalUnits);
}
