package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXCifsConfig;

/**
 * VNX CifsConfig object, read from the XML API answer.
 */
public class EMC6VNXCifsConfig extends EMC6VNXDataObject implements EMCVNXCifsConfig {

	private static final long serialVersionUID = 1L;
}
