/*
 * Empty subtype of StorageSubsystemIPAddress, adding no methods of its own.
 */
package com.renvizo.driver.storageAdaptor.emc;

import com.renvizo.driver.storageAdaptor.StorageSubsystemIPAddress;

public abstract interface EMCStorageSubsystemIPAddress extends
		StorageSubsystemIPAddress {
}
