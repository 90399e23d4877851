/*
 * Path that adds a storage group name and ID to the base path. Both are plain strings.
 */
package com.renvizo.storageProd.emc;

import com.renvizo.driver.storageAdaptor.emc.EMCPath;
import com.renvizo.storageProd.BasePath;

public class EMC6Path extends BasePath implements EMCPath {
	/**
	 * Both fields stay null until their setters run, and nothing ties the name to the ID.
	 */
	private String strStorageGroupName;
	private String strStorageGroupID;
	
	public String getStrStorageGroupName() {
		return strStorageGroupName;
	}
	public  void setStrStorageGroupName(String strStorageGroupName) {
		this.strStorageGroupName = strStorageGroupName;
	}
	public String getStrStorageGroupID() {
		return strStorageGroupID;
	}
	public  void  setStrStorageGroupID(String strStorageGroupID) {
		this.strStorageGroupID = strStorageGroupID;
	}
	
}
