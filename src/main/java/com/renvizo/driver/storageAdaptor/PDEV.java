/*
 * Describes one physical disk as getter and setter pairs, serializable through APTStorage: its
 * identity, serial number, vendor, array group and size.
 */
package com.renvizo.driver.storageAdaptor;

/**
 * A physical disk of an array; capacity is in KB.
 */
public interface PDEV extends APTStorage {

	public abstract String getObjectID();

	public abstract void setObjectID(String objectID);

	public abstract String getName();

	public abstract void setName(String name);

	public abstract String getSerialNumber();

	public abstract void setSerialNumber(String serialNumber);

	public abstract String getVendor();

	public abstract void setVendor(String vendor);

	/**
	 * The array group is an int, like LogicalUnit.getArrayGroup, not an ArrayGroup reference.
	 */
	public abstract int getArrayGroup();

	public abstract void setArrayGroup(int arrayGroup);

	public abstract long getCapacityInKB();

	public abstract void setCapacityInKB(long capacityInKB);
}
