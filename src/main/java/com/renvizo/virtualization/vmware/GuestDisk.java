/*
 * Serializable bean for one disk as a guest sees it: its path, its capacity and its free space in
 * KB.
 */
package com.renvizo.virtualization.vmware;

public class GuestDisk implements java.io.Serializable, com.renvizo.driver.virtualization.vmware.GuestDisk {

    private static final long serialVersionUID = 1L;
    private String diskPath;
    private long capacityInKb;
    /**
     * No check ties freeSpaceInKb to capacityInKb; both default to 0 and accept any long,
     * including negative values.
     */
    private long freeSpaceInKb;

    public String getDiskPath() {
        return diskPath;
    }

    public void setDiskPath(String diskPath) {
        this.diskPath = diskPath;
    }

    public long getCapacityInKb() {
        return capacityInKb;
    }

    public void setCapacityInKb(long capacityInKb) {
        this.capacityInKb = capacityInKb;
    }

    public long getFreeSpaceInKb() {
        return freeSpaceInKb;
    }

    public void setFreeSpaceInKb(long freeSpaceInKb) {
        this.freeSpaceInKb = freeSpaceInKb;
    }
}
