/*
 * Extends the base storage array with display names, cache size, external capacity totals and the
 * objects of its child elements. DataParser links a CommParameters child through
 * setCommParameters, which accepts it because HDS5CommParameters implements the setter's interface
 * type, and appends Component children to the components list.
 */
package com.renvizo.storageProd.hds;

import com.renvizo.driver.storageAdaptor.hds.HDSCommParameters;
import com.renvizo.driver.storageAdaptor.hds.HDSStorageArray;
import com.renvizo.storageProd.BaseStorageArray;
import java.util.ArrayList;

/**
 * Storage array element of the Device Manager replies; its attributes are set by name.
 */
public class HDS5StorageArray extends BaseStorageArray implements HDSStorageArray {
	private String displayArrayFamily;
	private String displayArrayType;
	private String description;
	/**
	 * Parsed as a long from attribute text; a missing or non-numeric value leaves 0.
	 */
	private long cacheInMB;
	private HDSCommParameters commParameters;
	/**
	 * Null until the first Component child, after which DataParser adds each one through
	 * getComponents.
	 */
	private ArrayList components;
	private long externalCapacityKB;
	private long externalAllocatedKB;
	private long externalFreeKB;
	/**
	 * Held as the raw attribute string, since the setter takes a String and no number conversion
	 * applies.
	 */
	private String sharedMemoryInKBStr;

	public String getDisplayArrayFamily() {
		return displayArrayFamily;
	}

	public void setDisplayArrayFamily(String displayArrayFamily) {
		this.displayArrayFamily = displayArrayFamily;
	}

	public String getDisplayArrayType() {
		return displayArrayType;
	}

	public void setDisplayArrayType(String displayArrayType) {
		this.displayArrayType = displayArrayType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getCacheInMB() {
		return cacheInMB;
	}

	public void setCacheInMB(long cacheInMB) {
		this.cacheInMB = cacheInMB;
	}

	public HDSCommParameters getCommParameters() {
		return commParameters;
	}

	public void setCommParameters(HDSCommParameters commParameters) {
		this.commParameters = commParameters;
	}

	public ArrayList getComponents() {
		return components;
	}

	public void setComponents(ArrayList components) {
		this.components = components;
	}

	public long getExternalCapacityKB() {
		return externalCapacityKB;
	}

	public void setExternalCapacityKB(long externalCapacityKB) {
		this.externalCapacityKB = externalCapacityKB;
	}

	public long getExternalAllocatedKB() {
		return externalAllocatedKB;
	}

	public void setExternalAllocatedKB(long externalAllocatedKB) {
		this.externalAllocatedKB = externalAllocatedKB;
	}

	public long getExternalFreeKB() {
		return externalFreeKB;
	}

	public void setExternalFreeKB(long externalFreeKB) {
		this.externalFreeKB = externalFreeKB;
	}

	public void setSharedMemoryInKBStr(String sharedMemoryInKBStr) {
		this.sharedMemoryInKBStr = sharedMemoryInKBStr;
	}
}
