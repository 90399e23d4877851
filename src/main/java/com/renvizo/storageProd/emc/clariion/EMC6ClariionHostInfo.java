/*
 * Adds array-side details of a host connection to the fields inherited from EMC6HostInfo: its
 * storage group, the processor it reaches, the HBA device and node WWN, and its defined, logged-in
 * and trusted flags. The flags are kept as strings, exactly as given, and sourceID is the only
 * numeric field. It is a plain holder with no parsing logic of its own.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionHostInfo;
import com.renvizo.storageProd.emc.EMC6HostInfo;

/**
 * The EMCClariionHostInfo interface is implemented here, while the inherited members come from
 * EMC6HostInfo.
 */
public class EMC6ClariionHostInfo extends EMC6HostInfo implements
		EMCClariionHostInfo{
	
	private String defined;
	private String hbaDeviceName;
	private String loggedIn;
	/**
	 * Unlike the -1 defaults in EMC6ClariionCache, this int defaults to 0, so an unset source ID
	 * cannot be told apart from a real 0.
	 */
	private int sourceID;
	private String spName;
	private String storageGroupName;
	private String trusted;
	/**
	 * Declared after the other fields, but its getter and setter come first below.
	 */
	private String nodeWWN;

	
	/**
	 * @return the nodeWWN
	 */
	public String getNodeWWN() {
		return nodeWWN;
	}

	/**
	 * @param nodeWWN the nodeWWN to set
	 */
	public void setNodeWWN(String nodeWWN) {
		this.nodeWWN = nodeWWN;
	}

	/**
	 * @return the defined
	 */
	public String getDefined() {
		return defined;
	}

	/**
	 * @param defined the defined to set
	 */
	public void setDefined(String defined) {
		this.defined = defined;
	}

	/**
	 * @return the hbaDeviceName
	 */
	public String getHbaDeviceName() {
		return hbaDeviceName;
	}

	/**
	 * @param hbaDeviceName the hbaDeviceName to set
	 */
	public void setHbaDeviceName(String hbaDeviceName) {
		this.hbaDeviceName = hbaDeviceName;
	}

	/**
	 * @return the loggedIn
	 */
	public String getLoggedIn() {
		return loggedIn;
	}

	/**
	 * @param loggedIn the loggedIn to set
	 */
	public void setLoggedIn(String loggedIn) {
		this.loggedIn = loggedIn;
	}

	/**
	 * @return the sourceID
	 */
	public int getSourceID() {
		return sourceID;
	}

	/**
	 * @param sourceID the sourceID to set
	 */
	public void setSourceID(int sourceID) {
		this.sourceID = sourceID;
	}

	/**
	 * @return the spName
	 */
	public String getSpName() {
		return spName;
	}

	/**
	 * @param spName the spName to set
	 */
	public void setSpName(String spName) {
		this.spName = spName;
	}

	/**
	 * @return the storageGroupName
	 */
	public String getStorageGroupName() {
		return storageGroupName;
	}

	/**
	 * @param storageGroupName the storageGroupName to set
	 */
	public void setStorageGroupName(String storageGroupName) {
		this.storageGroupName = storageGroupName;
	}

	/**
	 * @return the trusted
	 */
	public String getTrusted() {
		return trusted;
	}

	/**
	 * @param trusted the trusted to set
	 */
	public void setTrusted(String trusted) {
		this.trusted = trusted;
	}
	
}
