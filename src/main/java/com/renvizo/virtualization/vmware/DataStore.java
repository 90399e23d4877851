/*
 * Holds the attributes of one storage volume as a mutable bean that implements the driver-side
 * DataStore interface: capacity figures in kilobytes, identity strings, remote and local path
 * details, and links to its extents, files and owning VirtualizationSystem. Callers fill it
 * through the setters and read it back through the getters. No method computes or checks anything,
 * so free and total capacity are never compared and may disagree. The extent, file and system
 * references are also public fields, so they can be changed without going through the setters.
 */
package com.renvizo.virtualization.vmware;

import com.renvizo.driver.virtualization.VirtualizationSystem;

import java.util.Collections;
import java.util.List;

public class DataStore implements com.renvizo.driver.virtualization.vmware.DataStore {

    private String name;
    private long totalCapacityInKb;
    private long freeCapacityInKb;
    private String url;
    private String uuid;
    private String version;
    private boolean multipleHostAccess;
    /**
     * Starts at -1 rather than 0, so a reader can tell a block size that was never set from one
     * that was set explicitly; setBlockSizeInKb accepts any value, including -1 again.
     */
    private long blockSizeInKb = -1;
    private String datastoreType;
    private String remoteHostName;
    /**
     * Starts as an empty list and is kept non-null by setRemoteIPAddresses, so
     * getRemoteIPAddresses never returns null; Collections.emptyList is immutable, so callers
     * cannot add to the default list.
     */
    private List<String> remoteIPAddresses = Collections.emptyList();
    private String remotePathName;
    private String localPathName;
    private boolean perFileThinProvisioningSupported;
    private String mor;

    /**
     * Unlike remoteIPAddresses, this and m_DataStoreFile start as null, and their setters store
     * whatever list is passed, null included, so readers must check for null.
     */
    public List<com.renvizo.driver.virtualization.vmware.Extent> m_Extent;
    public List<com.renvizo.driver.virtualization.vmware.DataStoreFile> m_DataStoreFile;

    public VirtualizationSystem m_VirtualizationSystem;

    public DataStore() {
    }

    /**
     * Overrides Object.finalize with an empty body and does not call super.finalize, so nothing
     * runs when the object is collected.
     */
    @Override
	public void finalize() throws Throwable {

    }

    @Override
    public long getFreeCapacityInKb() {
        return freeCapacityInKb;
    }

    @Override
    public void setFreeCapacityInKb(long freeCapacityInKb) {
        this.freeCapacityInKb = freeCapacityInKb;
    }

    @Override
    public List<com.renvizo.driver.virtualization.vmware.Extent> getExtent() {
        return m_Extent;
    }

    @Override
    public void setExtent(List<com.renvizo.driver.virtualization.vmware.Extent> newVal) {
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list show through getExtent.
        m_Extent = newVal;
    }

    @Override
    public List<com.renvizo.driver.virtualization.vmware.DataStoreFile> getDataStoreFile() {
        return m_DataStoreFile;
    }

    @Override
    public void setDataStoreFile(List<com.renvizo.driver.virtualization.vmware.DataStoreFile> newVal) {
        m_DataStoreFile = newVal;
    }

    @Override
    public VirtualizationSystem getVirtualizationSystem() {
        return m_VirtualizationSystem;
    }

    @Override
    public void setVirtualizationSystem(VirtualizationSystem newVal) {
        m_VirtualizationSystem = newVal;
    }

    @Override
    public boolean isMultipleHostAccess() {
        return multipleHostAccess;
    }

    @Override
    public void setMultipleHostAccess(boolean multipleHostAccess) {
        this.multipleHostAccess = multipleHostAccess;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public long getTotalCapacityInKb() {
        return totalCapacityInKb;
    }

    @Override
    public void setTotalCapacityInKb(long totalCapacityInKb) {
        this.totalCapacityInKb = totalCapacityInKb;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public long getBlockSizeInKb() {
        return blockSizeInKb;
    }

    @Override
    public void setBlockSizeInKb(long blockSizeInKb) {
        this.blockSizeInKb = blockSizeInKb;
    }

    @Override
    public String getDatastoreType() {
        return datastoreType;
    }

    @Override
    public void setDatastoreType(String datastoreType) {
        this.datastoreType = datastoreType;
    }

    @Override
    public String getRemoteHostName() {
        return remoteHostName;
    }

    @Override
    public void setRemoteHostName(String remoteHostName) {
        this.remoteHostName = remoteHostName;
    }

    @Override
    public List<String> getRemoteIPAddresses() {
        return remoteIPAddresses;
    }

    @Override
    public void setRemoteIPAddresses(List<String> remoteIPAddresses) {
        // Replaces null with an immutable empty list; a non-null list is kept by reference, so the
        // caller can still change it afterwards.
        this.remoteIPAddresses = remoteIPAddresses == null ? Collections.<String>emptyList() : remoteIPAddresses;
    }

    @Override
    public String getRemotePathName() {
        return remotePathName;
    }

    @Override
    public void setRemotePathName(String remotePathName) {
        this.remotePathName = remotePathName;
    }

    @Override
    public boolean isPerFileThinProvisioningSupported() {
        return perFileThinProvisioningSupported;
    }

    @Override
    public void setPerFileThinProvisioningSupported(boolean perFileThinProvisioningSupported) {
        this.perFileThinProvisioningSupported = perFileThinProvisioningSupported;
    }

    @Override
    public String getMor() {
        return mor;
    }

    @Override
    public void setMor(String mor) {
        // Stored and returned as a plain string; nothing here checks its form.
        this.mor = mor;
    }

    @Override
    public String getLocalPathName() {
        return localPathName;
    }

    @Override
    public void setLocalPathName(String localPathName) {
        this.localPathName = localPathName;
    }

}
