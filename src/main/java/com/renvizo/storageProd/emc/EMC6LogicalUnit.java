/*
 * Logical unit that adds meta and private flags and a parent object ID to the base logical unit.
 * Each value is held as a plain string, with no checks.
 */
package com.renvizo.storageProd.emc;

import com.renvizo.driver.storageAdaptor.emc.EMCLogicalUnit;
import com.renvizo.storageProd.BaseLogicalUnit;

public class EMC6LogicalUnit extends BaseLogicalUnit implements EMCLogicalUnit {
	String isMetaLun;
	String isPrivateLun;
	String parentObjectID;
	
	public String getParentObjectID() {
		return parentObjectID;
	}
	public void setParentObjectID(String parentObjectID) {
		this.parentObjectID = parentObjectID;
	}
	/**
	 * Returns the stored string, not a boolean; it is null until setMetaLun runs.
	 */
	public String isMetaLun() {
		return isMetaLun;
	}
	public void setMetaLun(String metaLun) {
		isMetaLun = metaLun;
	}
	public String isPrivateLun() {
		return isPrivateLun;
	}
	public void setPrivateLun(String privateLun) {
		isPrivateLun = privateLun;
	}
	
}
