package com.renvizo.driver.storageAdaptor.ibm.enterprise;

/**
 * A storage facility image of an IBM enterprise array.
 */
public interface IBMEnterpriseStorageFacilityImageHandler {

	public String getEssId();
}
