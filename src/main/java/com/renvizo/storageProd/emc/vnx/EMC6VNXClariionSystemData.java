package com.renvizo.storageProd.emc.vnx;

/**
 * VNX ClariionSystemData object (block side of the array, seen through the XML API).
 */
public class EMC6VNXClariionSystemData extends EMC6VNXDataObject {

	private static final long serialVersionUID = 1L;
}
