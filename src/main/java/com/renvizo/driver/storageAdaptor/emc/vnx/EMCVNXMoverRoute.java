package com.renvizo.driver.storageAdaptor.emc.vnx;

import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * Type of the VNX MoverRoute objects the driver returns; posted keyed by this interface's name.
 */
public interface EMCVNXMoverRoute extends APTStorage {
}
