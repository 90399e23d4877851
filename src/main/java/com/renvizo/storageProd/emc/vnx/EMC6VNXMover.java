package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMover;

/**
 * VNX Mover object, read from the XML API answer.
 */
public class EMC6VNXMover extends EMC6VNXDataObject implements EMCVNXMover {

	private static final long serialVersionUID = 1L;
}
