package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXPhysicalDevice;

/**
 * VNX PhysicalDevice object, read from the XML API answer.
 */
public class EMC6VNXPhysicalDevice extends EMC6VNXDataObject implements EMCVNXPhysicalDevice {

	private static final long serialVersionUID = 1L;
}
