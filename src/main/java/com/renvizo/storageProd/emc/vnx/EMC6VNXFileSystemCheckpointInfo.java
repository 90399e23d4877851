package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXFileSystemCheckpointInfo;

/**
 * VNX FileSystemCheckpointInfo object, read from the XML API answer.
 */
public class EMC6VNXFileSystemCheckpointInfo extends EMC6VNXDataObject implements EMCVNXFileSystemCheckpointInfo {

	private static final long serialVersionUID = 1L;
}
