/*
 * Storage group type built on the base host storage domain, adding no members.
 */
package com.renvizo.storageProd.emc;

import com.renvizo.driver.storageAdaptor.emc.EMCStorageGroup;
import com.renvizo.storageProd.BaseHostStorageDomain;

public class EMC6StorageGroup extends BaseHostStorageDomain implements EMCStorageGroup {
	
}
