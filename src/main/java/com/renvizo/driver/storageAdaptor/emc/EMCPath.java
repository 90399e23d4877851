/*
 * Extends Path with the id and the name, both Strings, of a storage group linked to the path.
 */
package com.renvizo.driver.storageAdaptor.emc;

import com.renvizo.driver.storageAdaptor.Path;

public abstract interface EMCPath extends Path {
	public abstract String getStrStorageGroupID();

	public abstract void setStrStorageGroupID(String strStorageGroupID);

	public abstract String getStrStorageGroupName();

	public abstract void setStrStorageGroupName(String strStorageGroupName);
}
