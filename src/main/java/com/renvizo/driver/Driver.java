/*
 * Declares what a loaded driver offers: configuration, subsystem connection, domain, instance
 * identity, vendor details and unloading. BaseDriver implements every method except getVendorId.
 */
package com.renvizo.driver;

import com.renvizo.dc.confGen.config.SubSystemConnection;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Contract of the drivers that the legacy child threads load by class name from the collector
 * configuration (BackupProdDriver / SubSystemDriver).
 */
public interface Driver {

	public void init() throws Exception;

	public void setConfig(Properties aoProps);

	public Properties getConfig();

	public boolean validate(StringBuffer messages) throws Exception;

	public void setSubSystemConfig(SubSystemConnection aoConnection);

	public SubSystemConnection getSubSystemConfig();

	public long getDomainId();

	public void setDomainId(long alDomainId);

	public String getInstanceName();

	/**
	 * Unlike the other setters this one may throw; BaseDriver stores the name as the device name.
	 */
	public void setInstanceName(String asInstanceName) throws Exception;

	public long getInstanceId();

	public void setInstanceId(long alInstanceId);

	public int getVendorId();

	public String getVendorVersion();

	public String getVendorSoftwareHome();

	public void unload() throws Exception;

	public String initiateChildThreadShutdown(String childThreadClassName);

	public Hashtable getChildThreadWatchList();

	/**
	 * The watch list is a raw Hashtable; BaseDriver only stores and returns it.
	 */
	public void setChildThreadWatchList(Hashtable childThreadWatchList);
}
