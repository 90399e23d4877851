/*
 * Adds display names, a description, a parameter object and a component list to StorageArray;
 * cache is read in MB, while the external capacity, allocated and free figures are set in KB.
 */
package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.StorageArray;

import java.util.ArrayList;

/**
 * A Hitachi array as Device Manager reports it.
 */
public interface HDSStorageArray extends StorageArray {

	public abstract String getDisplayArrayFamily();

	public abstract String getDisplayArrayType();

	public abstract String getDescription();

	public abstract long getCacheInMB();

	public abstract HDSCommParameters getCommParameters();

	public abstract ArrayList getComponents();

	public abstract void setExternalCapacityKB(long externalCapacityKB);

	public abstract void setExternalAllocatedKB(long externalAllocatedKB);

	public abstract void setExternalFreeKB(long externalFreeKB);
}
