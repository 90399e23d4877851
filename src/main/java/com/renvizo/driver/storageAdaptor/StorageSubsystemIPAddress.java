package com.renvizo.driver.storageAdaptor;

/**
 * A management IP address of an array.
 */
public interface StorageSubsystemIPAddress extends APTStorage {

	public abstract String getIpAddress();

	public abstract void setIpAddress(String ipAddress);
}
