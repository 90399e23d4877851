package com.renvizo.driver.storageAdaptor;

/**
 * A host seen by the array: its name, address, HBA port WWN and the path it belongs to.
 */
public interface HostInfo extends APTStorage {

	public abstract String getObjectID();

	public abstract void setObjectID(String objectID);

	public abstract String getName();

	public abstract void setName(String name);

	public abstract String getIpAddress();

	public abstract void setIpAddress(String ipAddress);

	public abstract String getPortWWN();

	public abstract void setPortWWN(String portWWN);

	public abstract String getPortID();

	public abstract void setPortID(String portID);

	public abstract String getPathObjectId();

	public abstract void setPathObjectId(String pathObjectId);
}
