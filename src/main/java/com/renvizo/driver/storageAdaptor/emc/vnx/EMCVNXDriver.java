/*
 * Declares the queries of a driver for the VNX file side, on top of Driver. Each get returns a raw
 * ArrayList of result objects, except getEMCVNXSystem, which returns a single object whose class
 * comes from com.renvizo.storageProd. Every query declares Exception.
 */
package com.renvizo.driver.storageAdaptor.emc.vnx;

import com.renvizo.driver.Driver;
import com.renvizo.storageProd.emc.vnx.EMC6VNXCelerraSystem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Driver of the VNX file side (XML API); each get returns the objects of one query.
 */
public interface EMCVNXDriver extends Driver {

	/**
	 * Returns another EMCVNXDriver; what it shares with this one is left to the implementation.
	 */
	public EMCVNXDriver newInstance();

	public void setDataElementIndex(int index);

	public EMC6VNXCelerraSystem getEMCVNXSystem() throws Exception;

	public ArrayList getEMCVNXControlStation() throws Exception;

	public ArrayList getEMCVNXStorageSystem() throws Exception;

	public ArrayList getEMCVNXMoverHost() throws Exception;

	public ArrayList getEMCVNXVdm() throws Exception;

	public ArrayList getEMCVNXMoverParams() throws Exception;

	public ArrayList getEMCVNXMoverInterfaces() throws Exception;

	public ArrayList getEMCVNXMoverRoutes() throws Exception;

	public ArrayList getEMCVNXMoverDnsDomain() throws Exception;

	public ArrayList getEMCVNXMoverNisDomain() throws Exception;

	public ArrayList getEMCVNXLogicalNetworkDevices() throws Exception;

	/**
	 * Unlike the gets above it, this one takes an argument, a mover id.
	 */
	public ArrayList getEMCVNXDateMoverMemUsage(String strMoverId) throws Exception;

	public ArrayList getEMCVNXVolume() throws Exception;

	public ArrayList getEMCVNXUnAllocatedVolume() throws Exception;

	public ArrayList getEMCVNXNFSExport() throws Exception;

	public ArrayList getEMCVNXCIFSConfigParams() throws Exception;

	public ArrayList getEMCVNXCIFSServers() throws Exception;

	public ArrayList getEMCVNXCIFSShare() throws Exception;

	public ArrayList getEMCVNXMounts() throws Exception;

	public ArrayList getEMCVNXFileSystemsAndCapabilities() throws Exception;

	public ArrayList getEMCVNXFileSystemCapacityInfo() throws Exception;

	public ArrayList getEMCVNXFileSystemCheckPointInfo() throws Exception;

	public ArrayList getEMCVNXCheckPoints() throws Exception;

	public ArrayList getEMCVNXStoragePools() throws Exception;

	public ArrayList getEMCVNXTreeQuotas() throws Exception;

	public ArrayList getEMCVNXUserQuotas() throws Exception;

	/**
	 * Takes a map from String to Boolean, and the meaning of its keys and values is set by the
	 * implementation.
	 */
	public ArrayList getEMCVNXADUsersList(HashMap<String, Boolean> objSIDMap) throws Exception;
}
