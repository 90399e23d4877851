package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXLogicalNetworkDevice;

/**
 * VNX LogicalNetworkDevice object, read from the XML API answer.
 */
public class EMC6VNXLogicalNetworkDevice extends EMC6VNXDataObject implements EMCVNXLogicalNetworkDevice {

	private static final long serialVersionUID = 1L;
}
