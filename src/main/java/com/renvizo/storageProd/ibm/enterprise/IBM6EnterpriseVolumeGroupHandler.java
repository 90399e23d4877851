/*
 * Mutable bean that carries a volume group id and its LUN map list for the enterprise storage
 * adaptor interface; both fields are null until their setters run.
 */
package com.renvizo.storageProd.ibm.enterprise;

import com.renvizo.driver.storageAdaptor.ibm.enterprise.IBMEnterpriseVolumeGroupHandler;
import java.util.ArrayList;

/**
 * Volume group row of lsvolgrp, with the LUN map of showvolgrp.
 */
public class IBM6EnterpriseVolumeGroupHandler implements IBMEnterpriseVolumeGroupHandler {
	private String volgrpId;
	/**
	 * A raw ArrayList, so element types go unchecked, and the setter keeps the caller's list
	 * itself rather than a copy.
	 */
	private ArrayList lunMapList;

	public String getVolgrpId() {
		return volgrpId;
	}

	public void setVolgrpId(String volgrpId) {
		this.volgrpId = volgrpId;
	}

	public ArrayList getLunMapList() {
		return lunMapList;
	}

	public void setLunMapList(ArrayList lunMapList) {
		this.lunMapList = lunMapList;
	}
}
