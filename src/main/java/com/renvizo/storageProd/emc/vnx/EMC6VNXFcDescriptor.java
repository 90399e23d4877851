package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXFcDescriptor;

/**
 * VNX FcDescriptor object, read from the XML API answer.
 */
public class EMC6VNXFcDescriptor extends EMC6VNXDataObject implements EMCVNXFcDescriptor {

	private static final long serialVersionUID = 1L;
}
