package com.renvizo.storageProd.emc.vnx;

import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXUserQuota;

/**
 * A user or group quota, read from the XML API answer.
 */
public class EMC6VNXUserQuota extends EMC6VNXDataObject implements EMCVNXUserQuota {

	private static final long serialVersionUID = 1L;

	public String getWinSecurityIds() {
		return getAttribute("winSecurityIds");
	}

	public boolean isGroup() {
		return "true".equalsIgnoreCase(getAttribute("group"));
	}
}
