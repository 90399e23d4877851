package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXFileSystem;

/**
 * VNX FileSystem object, read from the XML API answer.
 */
public class EMC6VNXFileSystem extends EMC6VNXDataObject implements EMCVNXFileSystem {

	private static final long serialVersionUID = 1L;
}
