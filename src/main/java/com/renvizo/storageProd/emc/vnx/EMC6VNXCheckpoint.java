package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXCheckpoint;

/**
 * VNX Checkpoint object, read from the XML API answer.
 */
public class EMC6VNXCheckpoint extends EMC6VNXDataObject implements EMCVNXCheckpoint {

	private static final long serialVersionUID = 1L;
}
