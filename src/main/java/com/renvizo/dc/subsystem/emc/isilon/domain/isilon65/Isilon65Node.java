/*
 * Carries the inventory and capacity figures of one cluster node as nullable fields that parsers
 * set and driver code reads through the IsilonNode type. No setter validates or derives anything.
 * Related values, such as boot time and uptime, or total, used and free capacity, hold whatever
 * was set and may each be null on their own.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Calendar;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNode;

/** Isilon Node bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65Node implements IsilonNode {
    /**
     * The setter keeps the caller's Timestamp object, not a copy, so later changes to that object
     * alter this bean.
     */
    private Timestamp bootTime;
    public Timestamp getBootTime() {
        return bootTime;
    }
    public void setBootTime(Timestamp bootTime) {
        this.bootTime = bootTime;
    }
    /**
     * Null means unset; zero is a distinct value a parser can store.
     */
    private Integer cpuCount;
    public Integer getCpuCount() {
        return cpuCount;
    }
    public void setCpuCount(Integer cpuCount) {
        this.cpuCount = cpuCount;
    }
    /**
     * Calendar is mutable and stored by reference, so calling add(Calendar.HOUR, 1) on the
     * returned object also moves this bean's value; unlike the Timestamp fields, it carries a time
     * zone.
     */
    private Calendar currentTimestampTz;
    public Calendar getCurrentTimestampTz() {
        return currentTimestampTz;
    }
    public void setCurrentTimestampTz(Calendar currentTimestampTz) {
        this.currentTimestampTz = currentTimestampTz;
    }
    private Integer deviceId;
    public Integer getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }
    private String encoding;
    public String getEncoding() {
        return encoding;
    }
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
    /**
     * An Integer code stored as parsed, like type and nvramChargeStatus; no range is enforced.
     */
    private Integer health;
    public Integer getHealth() {
        return health;
    }
    public void setHealth(Integer health) {
        this.health = health;
    }
    private Integer logicalNumber;
    public Integer getLogicalNumber() {
        return logicalNumber;
    }
    public void setLogicalNumber(Integer logicalNumber) {
        this.logicalNumber = logicalNumber;
    }
    /**
     * BigInteger keeps large counts exact; 8589934592, for example, exceeds Integer.MAX_VALUE of
     * 2147483647 but fits here.
     */
    private BigInteger memoryKilobytes;
    public BigInteger getMemoryKilobytes() {
        return memoryKilobytes;
    }
    public void setMemoryKilobytes(BigInteger memoryKilobytes) {
        this.memoryKilobytes = memoryKilobytes;
    }
    private String name;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * Same getNodeGUID signature as Isilon65HasNodeKey, but this class does not implement that
     * interface, so it cannot be passed where that type is required.
     */
    private String nodeGUID;
    public String getNodeGUID() {
        return nodeGUID;
    }
    public void setNodeGUID(String nodeGUID) {
        this.nodeGUID = nodeGUID;
    }
    private String nodePoolName;
    public String getNodePoolName() {
        return nodePoolName;
    }
    public void setNodePoolName(String nodePoolName) {
        this.nodePoolName = nodePoolName;
    }
    private Integer nvramChargeStatus;
    public Integer getNvramChargeStatus() {
        return nvramChargeStatus;
    }
    public void setNvramChargeStatus(Integer nvramChargeStatus) {
        this.nvramChargeStatus = nvramChargeStatus;
    }
    /**
     * The six capacity fields are independent: for total 1000 and free 300, nothing here computes
     * used as 1000 - 300 = 700, so callers get the separately set used value, which can disagree.
     */
    private BigInteger oneFsFreeCapacityKilobytes;
    public BigInteger getOneFsFreeCapacityKilobytes() {
        return oneFsFreeCapacityKilobytes;
    }
    public void setOneFsFreeCapacityKilobytes(BigInteger oneFsFreeCapacityKilobytes) {
        this.oneFsFreeCapacityKilobytes = oneFsFreeCapacityKilobytes;
    }
    private BigInteger oneFsSsdFreeCapacityKilobytes;
    public BigInteger getOneFsSsdFreeCapacityKilobytes() {
        return oneFsSsdFreeCapacityKilobytes;
    }
    public void setOneFsSsdFreeCapacityKilobytes(BigInteger oneFsSsdFreeCapacityKilobytes) {
        this.oneFsSsdFreeCapacityKilobytes = oneFsSsdFreeCapacityKilobytes;
    }
    private BigInteger oneFsSsdTotalCapacityKilobytes;
    public BigInteger getOneFsSsdTotalCapacityKilobytes() {
        return oneFsSsdTotalCapacityKilobytes;
    }
    public void setOneFsSsdTotalCapacityKilobytes(BigInteger oneFsSsdTotalCapacityKilobytes) {
        this.oneFsSsdTotalCapacityKilobytes = oneFsSsdTotalCapacityKilobytes;
    }
    private BigInteger oneFsSsdUsedCapacityKilobytes;
    public BigInteger getOneFsSsdUsedCapacityKilobytes() {
        return oneFsSsdUsedCapacityKilobytes;
    }
    public void setOneFsSsdUsedCapacityKilobytes(BigInteger oneFsSsdUsedCapacityKilobytes) {
        this.oneFsSsdUsedCapacityKilobytes = oneFsSsdUsedCapacityKilobytes;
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
    private String productName;
    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
    private Boolean readOnly;
    /**
     * Returns the Boolean wrapper, so a test such as if (node.isReadOnly()) throws
     * NullPointerException when the flag was never set.
     */
    public Boolean isReadOnly() {
        return readOnly;
    }
    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }
    private String serialNumber;
    public String getSerialNumber() {
        return serialNumber;
    }
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    private Boolean smartFailed;
    public Boolean getSmartFailed() {
        return smartFailed;
    }
    public void setSmartFailed(Boolean smartFailed) {
        this.smartFailed = smartFailed;
    }
    /**
     * An Integer code passed through as parsed; this class attaches no meaning to its values.
     */
    private Integer type;
    public Integer getType() {
        return type;
    }
    public void setType(Integer type) {
        this.type = type;
    }
    /**
     * Kept apart from bootTime and currentTimestampTz; nothing here computes uptime from them.
     */
    private BigInteger uptimeSec;
    public BigInteger getUptimeSec() {
        return uptimeSec;
    }
    public void setUptimeSec(BigInteger uptimeSec) {
        this.uptimeSec = uptimeSec;
    }
}
