package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.ArrayGroup;

import java.util.ArrayList;

/**
 * A Hitachi array group with its PDEVs, free spaces and external path infos; type 1 is external.
 */
public interface HDSArrayGroup extends ArrayGroup {

	public abstract int getType();

	public abstract long getAllocatedCapacity();

	public abstract long getFreeCapacity();

	public abstract ArrayList getPDEVs();

	public abstract ArrayList getFreeSpaces();

	public abstract ArrayList getExternalPathInfos();

	public abstract void setLArrayGroupLogicalTotalCapacityInKB(long value);

	public abstract void setLArrayGroupLogicalAllocCapacityInKB(long value);

	public abstract void setLArrayGroupLogicalFreeCapacityInKB(long value);
}
