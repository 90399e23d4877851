package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMount;

/**
 * VNX Mount object, read from the XML API answer.
 */
public class EMC6VNXMount extends EMC6VNXDataObject implements EMCVNXMount {

	private static final long serialVersionUID = 1L;
}
