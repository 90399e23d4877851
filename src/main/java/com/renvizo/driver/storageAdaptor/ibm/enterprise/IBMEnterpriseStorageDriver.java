/*
 * Apart from getStorageImageIDs, getVersion and getStorageUnit, which take no argument, every list
 * call is scoped to one device by its deviceId string. Each returns an untyped ArrayList and may
 * throw, so callers cast the elements and handle a failure on each call. The XML output switch and
 * the config file path are driver settings rather than queries.
 */
package com.renvizo.driver.storageAdaptor.ibm.enterprise;

import com.renvizo.driver.Driver;

import java.util.ArrayList;

/**
 * Driver contract for IBM enterprise arrays read through the DS command line: one list a command.
 */
public interface IBMEnterpriseStorageDriver extends Driver {

	public void setOutputFormatToXml() throws Exception;

	public ArrayList getStorageImageIDs() throws Exception;

	public ArrayList getVersion() throws Exception;

	public ArrayList getStorageUnit() throws Exception;

	public ArrayList getArraysList(String deviceId) throws Exception;

	public ArrayList getStorageEnclosuresList(String deviceId) throws Exception;

	public ArrayList getFrameEnclosuresList(String deviceId) throws Exception;

	public ArrayList getDeviceAdaptorsList(String deviceId) throws Exception;

	public ArrayList getDiskDriveModulesList(String deviceId) throws Exception;

	public ArrayList getHostAdapterList(String deviceId) throws Exception;

	public ArrayList getIOPortList(String deviceId) throws Exception;

	public ArrayList getHostConnectList(String deviceId) throws Exception;

	public ArrayList getHostTypeList(String deviceId) throws Exception;

	public ArrayList getArraySiteList(String deviceId) throws Exception;

	public ArrayList getRankList(String deviceId) throws Exception;

	public ArrayList getExtpoolList(String deviceId) throws Exception;

	public ArrayList getAddrGrpList(String deviceId) throws Exception;

	public ArrayList getLogicalSubsytemList(String deviceId) throws Exception;

	public ArrayList getFBlockList(String deviceId) throws Exception;

	public ArrayList getCKDBlockList(String deviceId) throws Exception;

	public ArrayList getVolumeGrpList(String deviceId) throws Exception;

	/**
	 * Also needs a volume group ID, such as IBMEnterpriseVolumeGroupHandler.getVolgrpId gives;
	 * that handler's setLunMapList can take the result.
	 */
	public ArrayList getLunMapList(String deviceId, String volGrpId) throws Exception;

	/**
	 * A plain getter and setter pair; this contract puts no format on the path.
	 */
	public String getCfgFile();

	public void setCfgFile(String cfgFile);
}
