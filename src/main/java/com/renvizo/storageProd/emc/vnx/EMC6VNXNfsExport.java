package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXNfsExport;

/**
 * VNX NfsExport object, read from the XML API answer.
 */
public class EMC6VNXNfsExport extends EMC6VNXDataObject implements EMCVNXNfsExport {

	private static final long serialVersionUID = 1L;
}
