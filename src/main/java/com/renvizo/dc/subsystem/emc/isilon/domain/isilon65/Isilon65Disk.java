/*
 * Holds one disk: where it sits (chassis, drive bay, disk and logical numbers, device name), what
 * it is (model, vendor, type, serial number, firmware) and its capacity figures in kilobytes.
 * nodeGUID links it to its node. Numbers are Integer and capacities are BigInteger, and all fields
 * start null until a parser sets them.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import java.math.BigInteger;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDisk;

/** Isilon Disk bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65Disk implements IsilonDisk, Isilon65HasNodeKey {
    /**
     * The numbering fields are independent Integers. Nothing ties diskNumber, logicalNumber and
     * driveBayNumber to one another, so each must be set from its own source column.
     */
    private Integer chassisNumber;
    public Integer getChassisNumber() {
        return chassisNumber;
    }
    public void setChassisNumber(Integer chassisNumber) {
        this.chassisNumber = chassisNumber;
    }
    private String device;
    public String getDevice() {
        return device;
    }
    public void setDevice(String device) {
        this.device = device;
    }
    private Integer diskNumber;
    public Integer getDiskNumber() {
        return diskNumber;
    }
    public void setDiskNumber(Integer diskNumber) {
        this.diskNumber = diskNumber;
    }
    private Integer driveBayNumber;
    public Integer getDriveBayNumber() {
        return driveBayNumber;
    }
    public void setDriveBayNumber(Integer driveBayNumber) {
        this.driveBayNumber = driveBayNumber;
    }
    private Integer logicalNumber;
    public Integer getLogicalNumber() {
        return logicalNumber;
    }
    public void setLogicalNumber(Integer logicalNumber) {
        this.logicalNumber = logicalNumber;
    }
    private String model;
    public String getModel() {
        return model;
    }
    public void setModel(String model) {
        this.model = model;
    }
    /**
     * Links the disk to its node by text value only.
     */
    private String nodeGUID;
    public String getNodeGUID() {
        return nodeGUID;
    }
    public void setNodeGUID(String nodeGUID) {
        this.nodeGUID = nodeGUID;
    }
    /**
     * Stored without any consistency check: free plus used is not forced to equal the OneFS total,
     * so total 1000, used 600 and free 300 are kept exactly as given.
     */
    private BigInteger oneFsFreeCapacityKilobytes;
    public BigInteger getOneFsFreeCapacityKilobytes() {
        return oneFsFreeCapacityKilobytes;
    }
    public void setOneFsFreeCapacityKilobytes(BigInteger oneFsFreeCapacityKilobytes) {
        this.oneFsFreeCapacityKilobytes = oneFsFreeCapacityKilobytes;
    }
    private BigInteger oneFsTotalCapacityKilobytes;
    public BigInteger getOneFsTotalCapacityKilobytes() {
        return oneFsTotalCapacityKilobytes;
    }
    public void setOneFsTotalCapacityKilobytes(BigInteger oneFsTotalCapacityKilobytes) {
        this.oneFsTotalCapacityKilobytes = oneFsTotalCapacityKilobytes;
    }
    private BigInteger oneFsUsedCapacityKilobytes;
    public BigInteger getOneFsUsedCapacityKilobytes() {
        return oneFsUsedCapacityKilobytes;
    }
    public void setOneFsUsedCapacityKilobytes(BigInteger oneFsUsedCapacityKilobytes) {
        this.oneFsUsedCapacityKilobytes = oneFsUsedCapacityKilobytes;
    }
    /**
     * Kept apart from the three oneFs capacity fields and never computed from them. Its setter is
     * at the end of the class.
     */
    private BigInteger totalCapacityKilobytes;
    public BigInteger getTotalCapacityKilobytes() {
        return totalCapacityKilobytes;
    }
    private String type;
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    private String vendor;
    public String getVendor() {
        return vendor;
    }
    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
    /**
     * A plain String, kept as text even when it looks numeric, so leading zeros are not lost.
     */
    private String serialNumber;
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    private String firmware;
    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }
    public void setTotalCapacityKilobytes(BigInteger totalCapacityKilobytes) {
        this.totalCapacityKilobytes = totalCapacityKilobytes;
    }
}
