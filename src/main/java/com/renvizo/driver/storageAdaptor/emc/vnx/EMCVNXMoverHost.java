package com.renvizo.driver.storageAdaptor.emc.vnx;

import com.renvizo.driver.storageAdaptor.APTStorage;

import java.util.List;

/**
 * A data mover host with its physical devices and fibre channel descriptors.
 */
public interface EMCVNXMoverHost extends APTStorage {

	public String getMoverHost();

	public List getPhysicalDeviceList();

	public List getFcDescriptorList();

	public void setMoverResourceUsage(EMCVNXMoverResourceUsage aoUsage);
}
