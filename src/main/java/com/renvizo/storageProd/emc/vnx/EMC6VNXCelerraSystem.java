package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXCelerraSystem;

/**
 * The VNX (Celerra) system, read from the XML API answer.
 */
public class EMC6VNXCelerraSystem extends EMC6VNXDataObject implements EMCVNXCelerraSystem {

	private static final long serialVersionUID = 1L;

	public String getWwCid() {
		return getAttribute("wwCid");
	}

	public String getProductName() {
		return getAttribute("productName");
	}
}
