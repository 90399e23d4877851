package com.renvizo.driver.storageAdaptor.emc;

import com.renvizo.driver.storageAdaptor.HostInfo;

/**
 * Adds no members. It differs from HostInfo only in type, so EMC host entries can be told apart.
 */
public abstract interface EMCHostInfo extends HostInfo {
	// Refer to HostInfo for fields
}
