package com.renvizo.driver.virtualization.vmware;

import com.renvizo.driver.virtualization.VirtualizationSystem;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable datastore bean in which every property is a plain get/set pair. The VmwareUtils
 * datastore helpers import DataStore from com.renvizo.virtualization.vmware, not this interface.
 */
public interface DataStore extends Serializable {

	/**
	 * Free and total capacity share the KB unit, so free can be compared with getTotalCapacityInKb
	 * directly.
	 */
	public long getFreeCapacityInKb();
	public void setFreeCapacityInKb(long freeCapacityInKb);
	
	/**
	 * Extents and files are held as lists, and the setters replace the whole list.
	 */
	public List<Extent> getExtent();
	public void setExtent(List<Extent> extent);
	
	public List<DataStoreFile> getDataStoreFile();
	public void setDataStoreFile(List<DataStoreFile> dataStoreFile);
	
	public VirtualizationSystem getVirtualizationSystem();
	public void setVirtualizationSystem(VirtualizationSystem virtualizationSystem);
	
	public boolean isMultipleHostAccess();
	public void setMultipleHostAccess(boolean multipleHostAccess);
	
	public String getName();
	// setter pair of the above
	public void setName(String name);
	
	public long getTotalCapacityInKb();
	// setter pair of the above
	public void setTotalCapacityInKb(long totalCapacityInKb);
	
	public String getUrl();
	// setter pair of the above
	public void setUrl(String url);
	
	public String getUuid();
	// setter pair of the above
	public void setUuid(String uuid);
	
	public String getVersion();
	// setter pair of the above
	public void setVersion(String version);
	
	public long getBlockSizeInKb();
	// setter pair of the above
	public void setBlockSizeInKb(long blockSizeInKb);

	public String getDatastoreType();
	// setter pair of the above
	public void setDatastoreType(String datastoreType);

	public String getRemoteHostName();
	// setter pair of the above
	public void setRemoteHostName(String remoteHostName);

	public List<String> getRemoteIPAddresses();
	// setter pair of the above
	public void setRemoteIPAddresses(List<String> remoteIPAddresses);

	public String getRemotePathName();
	// setter pair of the above
	public void setRemotePathName(String remotePathName);

	public boolean isPerFileThinProvisioningSupported();
	// setter pair of the above
	public void setPerFileThinProvisioningSupported(boolean perFileThinProvisioningSupported);
	
	/**
	 * The helpers in VmwareUtils format a datastore as its name followed by its mor in brackets.
	 */
	public String getMor();
	// setter pair of the above
	public void setMor(String mor);

	public String getLocalPathName();
	public void setLocalPathName(String localPathName);
}
