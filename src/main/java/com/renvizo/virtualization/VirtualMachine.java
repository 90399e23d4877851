/*
 * Serializable bean for one virtual machine that extends VmwareContainer and implements the
 * driver's VirtualMachine interface. It adds a partition profile, untyped partition runtime stats,
 * the machine's virtual disks and its virtual adapters. Each setter stores the given reference as
 * is, so the lists are shared with the caller.
 */
package com.renvizo.virtualization;

import java.util.List;

public class VirtualMachine extends com.renvizo.virtualization.vmware.VmwareContainer implements java.io.Serializable, com.renvizo.driver.virtualization.VirtualMachine {

    private static final long serialVersionUID = 1L;
    private com.renvizo.driver.virtualization.PartitionProfile partitionProfile;
    /**
     * Object-typed; whatever is stored here must itself be serializable, or serializing the
     * virtual machine fails.
     */
    private Object partitionRuntimeStats;
    /**
     * Holds elements of the driver's AptVirtualDisk interface; it is null until set, not an empty
     * list, so readers must check for null.
     */
    private List<com.renvizo.driver.virtualization.AptVirtualDisk> aptVirtualDisk;
    private List<com.renvizo.driver.virtualization.VirtualAdapter> virtualAdapter;

    public com.renvizo.driver.virtualization.PartitionProfile getPartitionProfile() {
        return partitionProfile;
    }

    public void setPartitionProfile(com.renvizo.driver.virtualization.PartitionProfile partitionProfile) {
        this.partitionProfile = partitionProfile;
    }

    public Object getPartitionRuntimeStats() {
        return partitionRuntimeStats;
    }

    public void setPartitionRuntimeStats(Object partitionRuntimeStats) {
        this.partitionRuntimeStats = partitionRuntimeStats;
    }

    public List<com.renvizo.driver.virtualization.AptVirtualDisk> getAptVirtualDisk() {
        return aptVirtualDisk;
    }

    public void setAptVirtualDisk(List<com.renvizo.driver.virtualization.AptVirtualDisk> aptVirtualDisk) {
        this.aptVirtualDisk = aptVirtualDisk;
    }

    public List<com.renvizo.driver.virtualization.VirtualAdapter> getVirtualAdapter() {
        return virtualAdapter;
    }

    public void setVirtualAdapter(List<com.renvizo.driver.virtualization.VirtualAdapter> virtualAdapter) {
        this.virtualAdapter = virtualAdapter;
    }
}
