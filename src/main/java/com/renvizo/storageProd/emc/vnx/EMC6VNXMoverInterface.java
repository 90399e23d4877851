package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMoverInterface;

/**
 * VNX MoverInterface object, read from the XML API answer.
 */
public class EMC6VNXMoverInterface extends EMC6VNXDataObject implements EMCVNXMoverInterface {

	private static final long serialVersionUID = 1L;
}
