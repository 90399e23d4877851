package com.renvizo.storageProd.emc.vnx;

/**
 * VNX ClariionDeviceConfig object (block side of the array, seen through the XML API).
 */
public class EMC6VNXClariionDeviceConfig extends EMC6VNXDataObject {

	private static final long serialVersionUID = 1L;
}
