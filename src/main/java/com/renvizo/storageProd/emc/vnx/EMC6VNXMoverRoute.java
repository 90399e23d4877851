package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMoverRoute;

/**
 * VNX MoverRoute object, read from the XML API answer.
 */
public class EMC6VNXMoverRoute extends EMC6VNXDataObject implements EMCVNXMoverRoute {

	private static final long serialVersionUID = 1L;
}
