/*
 * A virtual disk subtype that adds a total capacity and a thin-provisioning flag to the fields
 * inherited from VmwareVirtualDisk. The flag defaults to false and the capacity to 0 until they
 * are set.
 */
package com.renvizo.virtualization.vmware;

public class VmwareVDisk extends VmwareVirtualDisk implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
    private long totalCapacityDiskInKb;
    private boolean thinProvisioned;

    public long getTotalCapacityDiskInKb() {
        return totalCapacityDiskInKb;
    }

    public void setTotalCapacityDiskInKb(long totalCapacityDiskInKb) {
        this.totalCapacityDiskInKb = totalCapacityDiskInKb;
    }

    public boolean isThinProvisioned() {
        return thinProvisioned;
    }

    public void setThinProvisioned(boolean thinProvisioned) {
        this.thinProvisioned = thinProvisioned;
    }
}
