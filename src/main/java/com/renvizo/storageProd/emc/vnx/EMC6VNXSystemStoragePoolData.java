package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXStoragePool;

/**
 * VNX StoragePool object, read from the XML API answer.
 */
public class EMC6VNXSystemStoragePoolData extends EMC6VNXDataObject implements EMCVNXStoragePool {

	private static final long serialVersionUID = 1L;
}
