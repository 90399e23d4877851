/*
 * Carries, for one data store named by a string, how many kilobytes a virtual machine has
 * committed, left uncommitted and holds unshared. It is a plain bean with no checks, and a new
 * instance reports zero for every figure and null for the data store.
 */
package com.renvizo.virtualization.vmware;

import com.renvizo.driver.virtualization.vmware.VirtualMachineDataStoreUsage;

/**
 * Data store usage for Virtual Machine
 */
public class VirtualMachineDataStoreUsageImpl implements VirtualMachineDataStoreUsage {
    /**
     * The three kilobyte counts are independent; nothing requires them to add up or to stay
     * non-negative.
     */
    private long committedKb;
    private String datastore;
    private long uncommittedKb;
    private long unsharedKb;

    public VirtualMachineDataStoreUsageImpl() {
    }

    @Override
    public long getCommittedKb() {
        return committedKb;
    }

    @Override
    public void setCommittedKb(long committedKb) {
        this.committedKb = committedKb;
    }

    @Override
    public String getDatastore() {
        return datastore;
    }

    @Override
    public void setDatastore(String datastore) {
        this.datastore = datastore;
    }

    @Override
    public long getUncommittedKb() {
        return uncommittedKb;
    }

    @Override
    public void setUncommittedKb(long uncommittedKb) {
        this.uncommittedKb = uncommittedKb;
    }

    @Override
    public long getUnsharedKb() {
        return unsharedKb;
    }

    @Override
    public void setUnsharedKb(long unsharedKb) {
        this.unsharedKb = unsharedKb;
    }
}
