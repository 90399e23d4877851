package com.renvizo.driver.storageAdaptor.emc.vnx;

import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * A user or group quota; its Windows SID is resolved against Active Directory.
 */
public interface EMCVNXUserQuota extends APTStorage {

	public String getWinSecurityIds();

	public boolean isGroup();
}
