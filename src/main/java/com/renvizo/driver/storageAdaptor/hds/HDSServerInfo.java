/*
 * Reports the server's current API version as a plain string.
 */
package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.APTStorage;

public interface HDSServerInfo extends APTStorage {

	public abstract String getCurrentApiVersion();
}
