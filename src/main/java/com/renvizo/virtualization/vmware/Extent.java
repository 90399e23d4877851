/*
 * Serializable bean for one extent: a partition number on the named disk, its capacity in KB, and
 * type and mode strings, each with a plain getter and setter.
 */
package com.renvizo.virtualization.vmware;

public class Extent implements java.io.Serializable, com.renvizo.driver.virtualization.vmware.Extent {

    private static final long serialVersionUID = 1L;
    /**
     * An int that defaults to 0, so an unset partition number is indistinguishable from partition
     * 0.
     */
    private int partitionNumber;
    /**
     * A long, so capacities beyond the int range fit; it defaults to 0 when unset.
     */
    private long capacityInKb;
    private String type;
    private String mode;
    private String diskName;

    public int getPartitionNumber() {
        return partitionNumber;
    }

    public void setPartitionNumber(int partitionNumber) {
        this.partitionNumber = partitionNumber;
    }

    public long getCapacityInKb() {
        return capacityInKb;
    }

    public void setCapacityInKb(long capacityInKb) {
        this.capacityInKb = capacityInKb;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getDiskName() {
        return diskName;
    }

    public void setDiskName(String diskName) {
        this.diskName = diskName;
    }
}
