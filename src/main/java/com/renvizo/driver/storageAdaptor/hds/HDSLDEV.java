/*
 * An LDEV with an object ID and lists of volume infos and connections.
 */
package com.renvizo.driver.storageAdaptor.hds;

import com.renvizo.driver.storageAdaptor.APTStorage;

import java.util.ArrayList;

public interface HDSLDEV extends APTStorage {

	public abstract String getObjectID();

	public abstract ArrayList getMFVolumeInfos();

	public abstract ArrayList getVolumeConnections();

	/**
	 * Both links are object ID strings rather than object references.
	 */
	public abstract void setArrayGroupObjectID(String arrayGroupObjectID);

	public abstract void setLogicalUnitObjectID(String logicalUnitObjectID);
}
