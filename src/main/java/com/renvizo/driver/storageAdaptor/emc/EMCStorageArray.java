/*
 * Empty subtype of StorageArray; its subinterface declares the array-specific accessors.
 */
package com.renvizo.driver.storageAdaptor.emc;

import com.renvizo.driver.storageAdaptor.StorageArray;

public abstract interface EMCStorageArray extends StorageArray {
}
