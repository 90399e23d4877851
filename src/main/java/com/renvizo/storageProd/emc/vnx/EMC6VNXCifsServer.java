package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXCifsServer;

/**
 * VNX CifsServer object, read from the XML API answer.
 */
public class EMC6VNXCifsServer extends EMC6VNXDataObject implements EMCVNXCifsServer {

	private static final long serialVersionUID = 1L;
}
