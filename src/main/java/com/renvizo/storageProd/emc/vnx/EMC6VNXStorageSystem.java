package com.renvizo.storageProd.emc.vnx;

/**
 * A storage system behind the VNX; its storage id selects the Clariion queries.
 */
public class EMC6VNXStorageSystem extends EMC6VNXDataObject {

	private static final long serialVersionUID = 1L;

	public String getStorage() {
		return getAttribute("storage");
	}
}
