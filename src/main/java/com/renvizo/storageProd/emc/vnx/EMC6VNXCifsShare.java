package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXCifsShare;

/**
 * VNX CifsShare object, read from the XML API answer.
 */
public class EMC6VNXCifsShare extends EMC6VNXDataObject implements EMCVNXCifsShare {

	private static final long serialVersionUID = 1L;
}
