package com.renvizo.driver.storageAdaptor.emc.vnx;

import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * Type of the VNX Vdm objects the driver returns; posted keyed by this interface's name.
 */
public interface EMCVNXVdm extends APTStorage {
}
