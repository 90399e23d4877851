/*
 * An EMC6StorageGroup for Symmetrix arrays that adds only the EMCSymStorageGroup type.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymStorageGroup;
import com.renvizo.storageProd.emc.EMC6StorageGroup;

public class EMC6SymStorageGroup extends EMC6StorageGroup implements
		EMCSymStorageGroup {
}
