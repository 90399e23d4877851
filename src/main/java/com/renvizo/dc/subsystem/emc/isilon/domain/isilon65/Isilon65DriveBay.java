/*
 * Holds one drive bay: its number, name, device, status and the disk and disk pool it holds. It is
 * linked to its node by nodeGUID. Each field is a plain property that starts null and is stored
 * without checks.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDriveBay;

/** Isilon DriveBay bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65DriveBay implements IsilonDriveBay, Isilon65HasNodeKey {
    private String device;
    public String getDevice() {
        return device;
    }
    public void setDevice(String device) {
        this.device = device;
    }
    /**
     * Separate from diskNumber, and neither is computed from the other, so both must be filled
     * from the listing.
     */
    private Integer diskLogicalNumber;
    public Integer getDiskLogicalNumber() {
        return diskLogicalNumber;
    }
    public void setDiskLogicalNumber(Integer diskLogicalNumber) {
        this.diskLogicalNumber = diskLogicalNumber;
    }
    private Integer diskNumber;
    public Integer getDiskNumber() {
        return diskNumber;
    }
    public void setDiskNumber(Integer diskNumber) {
        this.diskNumber = diskNumber;
    }
    /**
     * Refers to a disk pool by name only, so it matches an Isilon65DiskPool through equal getName
     * text.
     */
    private String diskPoolName;
    public String getDiskPoolName() {
        return diskPoolName;
    }
    public void setDiskPoolName(String diskPoolName) {
        this.diskPoolName = diskPoolName;
    }
    /**
     * Together with nodeGUID, this locates the bay, the same pair that Isilon65DiskPerformance
     * carries.
     */
    private Integer driveBayNumber;
    public Integer getDriveBayNumber() {
        return driveBayNumber;
    }
    public void setDriveBayNumber(Integer driveBayNumber) {
        this.driveBayNumber = driveBayNumber;
    }
    private String name;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    private String nodeGUID;
    public String getNodeGUID() {
        return nodeGUID;
    }
    public void setNodeGUID(String nodeGUID) {
        this.nodeGUID = nodeGUID;
    }
    /**
     * Free text as read from the listing, with no mapping to a fixed set of states.
     */
    private String status;
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
}
