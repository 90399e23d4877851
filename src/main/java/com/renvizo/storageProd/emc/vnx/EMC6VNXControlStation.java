package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXControlStation;

/**
 * VNX ControlStation object, read from the XML API answer.
 */
public class EMC6VNXControlStation extends EMC6VNXDataObject implements EMCVNXControlStation {

	private static final long serialVersionUID = 1L;
}
