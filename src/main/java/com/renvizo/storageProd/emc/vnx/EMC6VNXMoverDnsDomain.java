package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXMoverDnsDomain;

/**
 * VNX MoverDnsDomain object, read from the XML API answer.
 */
public class EMC6VNXMoverDnsDomain extends EMC6VNXDataObject implements EMCVNXMoverDnsDomain {

	private static final long serialVersionUID = 1L;
}
