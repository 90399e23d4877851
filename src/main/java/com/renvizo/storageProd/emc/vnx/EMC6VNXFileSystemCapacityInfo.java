package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXFileSystemCapacityInfo;

/**
 * VNX FileSystemCapacityInfo object, read from the XML API answer.
 */
public class EMC6VNXFileSystemCapacityInfo extends EMC6VNXDataObject implements EMCVNXFileSystemCapacityInfo {

	private static final long serialVersionUID = 1L;
}
