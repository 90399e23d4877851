package com.renvizo.driver.storageAdaptor;

import java.util.ArrayList;

/**
 * A front-end port of an array, with its WWN and the host storage domains behind it.
 */
public interface Port extends APTStorage {

	public abstract String getObjectID();

	public abstract void setObjectID(String objectID);

	public abstract String getName();

	public abstract void setName(String name);

	public abstract int getPortID();

	public abstract void setPortID(int portID);

	public abstract String getPortRole();

	public abstract void setPortRole(String portRole);

	public abstract String getWorldWidePortName();

	public abstract void setWorldWidePortName(String worldWidePortName);

	public abstract ArrayList getHostStorageDomains();

	public abstract void setHostStorageDomains(ArrayList hostStorageDomains);
}
