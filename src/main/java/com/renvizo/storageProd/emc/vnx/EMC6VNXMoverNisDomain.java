package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMoverNisDomain;

/**
 * VNX MoverNisDomain object, read from the XML API answer.
 */
public class EMC6VNXMoverNisDomain extends EMC6VNXDataObject implements EMCVNXMoverNisDomain {

	private static final long serialVersionUID = 1L;
}
