package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXVdm;

/**
 * VNX Vdm object, read from the XML API answer.
 */
public class EMC6VNXVdm extends EMC6VNXDataObject implements EMCVNXVdm {

	private static final long serialVersionUID = 1L;
}
