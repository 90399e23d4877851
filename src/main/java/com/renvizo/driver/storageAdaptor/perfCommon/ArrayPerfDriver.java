package com.renvizo.driver.storageAdaptor.perfCommon;

import com.renvizo.driver.Driver;

import java.util.List;

import javax.wbem.cim.CIMInstance;

/**
 * Driver contract for array performance read from an SMI-S agent: the array computer systems,
 * their statistics collections and the block storage statistics of their members.
 */
public interface ArrayPerfDriver extends Driver {

	public void closeConnectionToCimAgent();

	public List<CIMInstance> getCIMComputerSystem(String instanceName, int counter) throws Exception;

	public List<CIMInstance> getAllCIMBlockStorageStatisticalData(String instanceName, int counter) throws Exception;

	public List<CIMInstance> getAllCIMBlockStorageStatisticalData(CIMInstance objStorageSystem, String instanceName, String index) throws Exception;

	public List<CIMInstance> getAllCIMStatisticalCollectionData(CIMInstance objStorageSystem, String instanceName, String index) throws Exception;

	public List<CIMInstance> getAllCIMBlockStorageStatisticalDataUsingStatisticalData(List<CIMInstance> memberCollectionList, String instanceName, String index) throws Exception;

	public List<CIMInstance> getAllCIMBlockStatisticsService(String instanceName, int counter) throws Exception;

	public List<CIMInstance> getAllCIMBlockStatisticsCapabilities(String instanceName, int counter) throws Exception;
}
