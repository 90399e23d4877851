/*
 * Mutable bean that carries one storage facility image for the enterprise storage adaptor
 * interface; its only state is essId, which is null until set.
 */
package com.renvizo.storageProd.ibm.enterprise;

import com.renvizo.driver.storageAdaptor.ibm.enterprise.IBMEnterpriseStorageFacilityImageHandler;

/**
 * Storage facility image row of lssi.
 */
public class IBM6EnterpriseStorageFacilityImageHandler implements IBMEnterpriseStorageFacilityImageHandler {
	private String essId;

	public String getEssId() {
		return essId;
	}

	public void setEssId(String essId) {
		this.essId = essId;
	}
}
