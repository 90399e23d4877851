package com.renvizo.driver.storageAdaptor.emc.vnx;

import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * The VNX (Celerra) system an array answers for.
 */
public interface EMCVNXCelerraSystem extends APTStorage {

	public String getWwCid();

	public String getProductName();
}
