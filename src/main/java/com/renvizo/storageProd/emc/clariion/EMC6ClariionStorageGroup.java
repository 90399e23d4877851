/*
 * Storage-group record: the fields of EMC6StorageGroup plus the text of the Shareable line, set by
 * its parser through setSharable.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionStorageGroup;
import com.renvizo.storageProd.emc.EMC6StorageGroup;

public class EMC6ClariionStorageGroup extends EMC6StorageGroup implements
EMCClariionStorageGroup {
	private String sharable;

	public String getSharable() {
		return sharable;
	}

	public void setSharable(String sharable) {
		this.sharable = sharable;
	}

}
