/*
 * Adds to LogicalUnit String-valued meta and private markers and a parent object id.
 */
package com.renvizo.driver.storageAdaptor.emc;

import com.renvizo.driver.storageAdaptor.LogicalUnit;

public abstract interface EMCLogicalUnit extends LogicalUnit {
	/**
	 * Despite the is prefix this returns a String, so callers test its text rather than a boolean.
	 */
	public abstract String isMetaLun();

	public abstract void setMetaLun(String isMetaLun);

	public abstract String isPrivateLun();

	public abstract void setPrivateLun(String isPrivateLun);
	
	public abstract String getParentObjectID();

	public abstract void setParentObjectID(String parentObjectId);
}
