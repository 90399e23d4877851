package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMoverResourceUsage;

/**
 * VNX MoverResourceUsage object, read from the XML API answer.
 */
public class EMC6VNXMoverResourceUsage extends EMC6VNXDataObject implements EMCVNXMoverResourceUsage {

	private static final long serialVersionUID = 1L;
}
