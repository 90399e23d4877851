package com.renvizo.driver.storageAdaptor.ibm.enterprise;

import java.util.ArrayList;

/**
 * A volume group of an IBM enterprise array and the LUN map of its volumes.
 */
public interface IBMEnterpriseVolumeGroupHandler {

	public String getVolgrpId();

	public void setLunMapList(ArrayList lunMapList);
}
