/*
 * Holds the attributes of an ArrayGroup element as DataParser sets them by setter name, plus lists
 * of child objects it attaches. Each list stays null until its first child arrives; DataParser
 * then sets a new list and adds every later child through the getter, so the getters must keep
 * returning the same stored list.
 */
package com.renvizo.storageProd.hds;

import com.renvizo.driver.storageAdaptor.hds.HDSArrayGroup;
import com.renvizo.storageProd.BaseArrayGroup;
import java.util.ArrayList;

/**
 * Array group element of the Device Manager replies; type 1 marks an external group.
 */
public class HDS5ArrayGroup extends BaseArrayGroup implements HDSArrayGroup {
	/**
	 * Stays 0 when the element has no type attribute.
	 */
	private int type;
	private long allocatedCapacity;
	private long freeCapacity;
	/**
	 * Filled for child elements named PDEV, since DataParser pairs setPDEVs with the exact-case
	 * getter getPDEVs.
	 */
	private ArrayList PDEVs;
	private ArrayList freeSpaces;
	private ArrayList externalPathInfos;
	/**
	 * Set from attribute lArrayGroupLogicalTotalCapacityInKB, whose setter name matches once
	 * DataParser lower-cases both sides.
	 */
	private long lArrayGroupLogicalTotalCapacityInKB;
	private long lArrayGroupLogicalAllocCapacityInKB;
	private long lArrayGroupLogicalFreeCapacityInKB;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getAllocatedCapacity() {
		return allocatedCapacity;
	}

	public void setAllocatedCapacity(long allocatedCapacity) {
		this.allocatedCapacity = allocatedCapacity;
	}

	public long getFreeCapacity() {
		return freeCapacity;
	}

	public void setFreeCapacity(long freeCapacity) {
		this.freeCapacity = freeCapacity;
	}

	public ArrayList getPDEVs() {
		return PDEVs;
	}

	public void setPDEVs(ArrayList PDEVs) {
		this.PDEVs = PDEVs;
	}

	public ArrayList getFreeSpaces() {
		return freeSpaces;
	}

	public void setFreeSpaces(ArrayList freeSpaces) {
		this.freeSpaces = freeSpaces;
	}

	public ArrayList getExternalPathInfos() {
		return externalPathInfos;
	}

	public void setExternalPathInfos(ArrayList externalPathInfos) {
		this.externalPathInfos = externalPathInfos;
	}

	public long getLArrayGroupLogicalTotalCapacityInKB() {
		return lArrayGroupLogicalTotalCapacityInKB;
	}

	public void setLArrayGroupLogicalTotalCapacityInKB(long lArrayGroupLogicalTotalCapacityInKB) {
		this.lArrayGroupLogicalTotalCapacityInKB = lArrayGroupLogicalTotalCapacityInKB;
	}

	public long getLArrayGroupLogicalAllocCapacityInKB() {
		return lArrayGroupLogicalAllocCapacityInKB;
	}

	public void setLArrayGroupLogicalAllocCapacityInKB(long lArrayGroupLogicalAllocCapacityInKB) {
		this.lArrayGroupLogicalAllocCapacityInKB = lArrayGroupLogicalAllocCapacityInKB;
	}

	public long getLArrayGroupLogicalFreeCapacityInKB() {
		return lArrayGroupLogicalFreeCapacityInKB;
	}

	public void setLArrayGroupLogicalFreeCapacityInKB(long lArrayGroupLogicalFreeCapacityInKB) {
		this.lArrayGroupLogicalFreeCapacityInKB = lArrayGroupLogicalFreeCapacityInKB;
	}
}
