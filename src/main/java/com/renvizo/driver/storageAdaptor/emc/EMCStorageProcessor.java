/*
 * Empty subtype of APTStorage, declaring no methods beyond those APTStorage declares.
 */
package com.renvizo.driver.storageAdaptor.emc;

import com.renvizo.driver.storageAdaptor.APTStorage;

public abstract interface EMCStorageProcessor extends APTStorage {
}
