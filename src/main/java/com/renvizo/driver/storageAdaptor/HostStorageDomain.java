package com.renvizo.driver.storageAdaptor;

import java.util.ArrayList;

/**
 * A host storage domain (storage group) and the paths it holds.
 */
public interface HostStorageDomain extends APTStorage {

	public abstract String getObjectID();

	public abstract void setObjectID(String objectID);

	public abstract String getName();

	public abstract void setName(String name);

	public abstract ArrayList getPaths();

	public abstract void setPaths(ArrayList paths);
}
