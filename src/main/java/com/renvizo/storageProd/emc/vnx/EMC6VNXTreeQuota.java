package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXTreeSettings;

/**
 * VNX TreeSettings object, read from the XML API answer.
 */
public class EMC6VNXTreeQuota extends EMC6VNXDataObject implements EMCVNXTreeSettings {

	private static final long serialVersionUID = 1L;
}
