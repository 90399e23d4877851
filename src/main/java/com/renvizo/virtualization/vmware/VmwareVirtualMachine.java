/*
 * Extends the generic VirtualMachine with VMware-specific state: identity and path strings, the
 * current snapshot, a data store and resource pool name, the host reference, and lists of files,
 * snapshot trees and per-data-store usage entries. Each accessor reads or writes one field
 * directly, with no validation or copying, so a list passed in stays shared with the caller.
 * Several list and object fields are also public and can be changed without the setters. Every
 * reference field starts as null.
 */
package com.renvizo.virtualization.vmware;

import com.renvizo.driver.virtualization.vmware.VirtualMachineDataStoreUsage;
import com.renvizo.virtualization.VirtualMachine;

import java.util.List;

public class VmwareVirtualMachine extends VirtualMachine implements com.renvizo.driver.virtualization.vmware.VmwareVirtualMachine {

    private String uuid;

    private String vmPathName;

    private String currentSnapshot;

    private String dataStore;

    private String resourcePoolName;

    /**
     * Null until setVMFile is called, and getVMFile returns it unchanged, so callers must handle
     * null.
     */
    public List<com.renvizo.driver.virtualization.vmware.VMFile> m_VMFile;

    public com.renvizo.driver.virtualization.vmware.VMGuestInfo m_VMGuestInfo;

    public List<com.renvizo.driver.virtualization.vmware.SnapshotTree> m_SnapshotTree;

    /** This is a list of the data bytes used by the virtual machine on each data store */
    public List<VirtualMachineDataStoreUsage> virtualMachineDataStoreUsageList;

    public VmwareVirtualMachine() {
    }

    /**
     * Passes on to the superclass finalize, unlike DataStore, whose override is empty.
     */
    @Override
	public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public String getCurrentSnapshot() {
        return currentSnapshot;
    }

    @Override
    public void setCurrentSnapshot(String newVal) {
        currentSnapshot = newVal;
    }


    @Override
    public String getDataStore() {
        return dataStore;
    }

    @Override
    public void setDataStore(String newVal) {
        // Holds a data store only as a string, separate from the per-data-store usage list;
        // nothing keeps the two consistent.
        dataStore = newVal;
    }

    @Override
    public List<com.renvizo.driver.virtualization.vmware.SnapshotTree> getSnapshotTree() {
        return m_SnapshotTree;
    }

    @Override
    public void setSnapshotTree(List<com.renvizo.driver.virtualization.vmware.SnapshotTree> newVal) {
        m_SnapshotTree = newVal;
    }

    @Override
    public List<com.renvizo.driver.virtualization.vmware.VMFile> getVMFile() {
        return m_VMFile;
    }

    @Override
    public void setVMFile(List<com.renvizo.driver.virtualization.vmware.VMFile> newVal) {
        m_VMFile = newVal;
    }

    @Override
    public com.renvizo.driver.virtualization.vmware.VMGuestInfo getVMGuestInfo() {
        return m_VMGuestInfo;
    }

    @Override
    public void setVMGuestInfo(com.renvizo.driver.virtualization.vmware.VMGuestInfo newVal) {
        m_VMGuestInfo = newVal;
    }


    @Override
    public String getResourcePoolName() {
        return resourcePoolName;
    }

    @Override
    public void setResourcePoolName(String newVal) {
        resourcePoolName = newVal;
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
    public String getVmPathName() {
        return vmPathName;
    }

    @Override
    public void setVmPathName(String vmPathName) {
        this.vmPathName = vmPathName;
    }

    /**
     * Declared here among the methods, but it is an ordinary instance field like the others and
     * stays null until setHostMor is called.
     */
    private String hostMor;

    @Override
    public String getHostMor() {
        return hostMor;
    }

    @Override
    public void setHostMor(String hostMor) {
        this.hostMor = hostMor;
    }

    @Override
    public List<VirtualMachineDataStoreUsage> getVirtualMachineDataStoreUsageList() {
        return virtualMachineDataStoreUsageList;
    }

    @Override
    public void setVirtualMachineDataStoreUsageList(List<VirtualMachineDataStoreUsage> virtualMachineDataStoreUsageList) {
        // Stores the list reference as given, null included; unlike
        // DataStore.setRemoteIPAddresses, there is no empty-list fallback.
        this.virtualMachineDataStoreUsageList = virtualMachineDataStoreUsageList;
    }

}
