/*
 * Adds host connection details to host info: defined, logged-in and trusted values as Strings, an
 * HBA device name, an Sp name, the storage group name, a node WWN and an int source id. The source
 * id is a primitive int and can never be null, unlike the String fields.
 */
package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.EMCHostInfo;

public abstract interface EMCClariionHostInfo extends EMCHostInfo {
	/**
	 * Defined, logged-in and trusted are Strings rather than booleans, so callers compare their
	 * text.
	 */
	public abstract String getDefined();

	public abstract void setDefined(String defined);

	public abstract String getHbaDeviceName();

	public abstract void setHbaDeviceName(String hbaDeviceName);

	public abstract String getLoggedIn();

	public abstract void setLoggedIn(String loggedIn);

	public abstract int getSourceID();

	public abstract void setSourceID(int sourceID);

	public abstract String getSpName();

	public abstract void setSpName(String spName);

	public abstract String getStorageGroupName();

	public abstract void setStorageGroupName(String storageGroupName);

	public abstract String getTrusted();

	public abstract void setTrusted(String trusted);

	public abstract String getNodeWWN();

	public abstract void setNodeWWN(String nodeWWN);
}
