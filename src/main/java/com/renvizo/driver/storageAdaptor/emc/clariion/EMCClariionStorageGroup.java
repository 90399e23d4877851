/*
 * Adds to the storage group contract one String-valued sharable setting.
 */
package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.EMCStorageGroup;

public abstract interface EMCClariionStorageGroup extends EMCStorageGroup {
	public abstract String getSharable();

	public abstract void setSharable(String sharable);
}
