/*
 * Storage array type that reuses the base storage array unchanged, adding no members.
 */
package com.renvizo.storageProd.emc;

import com.renvizo.driver.storageAdaptor.emc.EMCStorageArray;
import com.renvizo.storageProd.BaseStorageArray;

public class EMC6StorageArray extends BaseStorageArray implements EMCStorageArray {
	
}
