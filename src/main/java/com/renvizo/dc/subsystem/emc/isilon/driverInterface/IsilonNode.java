/*
 * Declares a serializable node record: identity, boot and current time, health and status codes,
 * memory, and OneFS and SSD capacities. Each property is a getter and setter pair of wrapper or
 * object type, so any of them may be null. The node GUID is the property that IsilonDisk,
 * IsilonDriveBay, IsilonNodeIPAddress and the performance types also carry.
 */
package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Calendar;

/** Isilon Node data as collected by the Isilon drivers. */
public interface IsilonNode extends Serializable {
    /**
     * Boot time is a java.sql.Timestamp with no zone, while the current timestamp below is a
     * Calendar, which carries its own time zone.
     */
    Timestamp getBootTime();
    void setBootTime(Timestamp bootTime);
    Integer getCpuCount();
    void setCpuCount(Integer cpuCount);
    Calendar getCurrentTimestampTz();
    void setCurrentTimestampTz(Calendar currentTimestampTz);
    Integer getDeviceId();
    void setDeviceId(Integer deviceId);
    String getEncoding();
    void setEncoding(String encoding);
    /**
     * Health, NVRAM charge status and type are Integer codes; this interface defines no values for
     * them.
     */
    Integer getHealth();
    void setHealth(Integer health);
    Integer getLogicalNumber();
    void setLogicalNumber(Integer logicalNumber);
    BigInteger getMemoryKilobytes();
    void setMemoryKilobytes(BigInteger memoryKilobytes);
    String getName();
    void setName(String name);
    String getNodeGUID();
    void setNodeGUID(String nodeGUID);
    String getNodePoolName();
    void setNodePoolName(String nodePoolName);
    Integer getNvramChargeStatus();
    void setNvramChargeStatus(Integer nvramChargeStatus);
    /**
     * Free, total and used capacities are set one by one and nothing derives one from the others.
     * For example, total 100, used 40 and free 50 would all be accepted as they are.
     */
    BigInteger getOneFsFreeCapacityKilobytes();
    void setOneFsFreeCapacityKilobytes(BigInteger oneFsFreeCapacityKilobytes);
    BigInteger getOneFsSsdFreeCapacityKilobytes();
    void setOneFsSsdFreeCapacityKilobytes(BigInteger oneFsSsdFreeCapacityKilobytes);
    BigInteger getOneFsSsdTotalCapacityKilobytes();
    void setOneFsSsdTotalCapacityKilobytes(BigInteger oneFsSsdTotalCapacityKilobytes);
    BigInteger getOneFsSsdUsedCapacityKilobytes();
    void setOneFsSsdUsedCapacityKilobytes(BigInteger oneFsSsdUsedCapacityKilobytes);
    BigInteger getOneFsTotalCapacityKilobytes();
    void setOneFsTotalCapacityKilobytes(BigInteger oneFsTotalCapacityKilobytes);
    BigInteger getOneFsUsedCapacityKilobytes();
    void setOneFsUsedCapacityKilobytes(BigInteger oneFsUsedCapacityKilobytes);
    String getProductName();
    void setProductName(String productName);
    /**
     * Boolean wrapper, so an unread flag can stay null rather than default to false.
     */
    Boolean isReadOnly();
    void setReadOnly(Boolean readOnly);
    String getSerialNumber();
    void setSerialNumber(String serialNumber);
    Boolean getSmartFailed();
    void setSmartFailed(Boolean smartFailed);
    Integer getType();
    void setType(Integer type);
    BigInteger getUptimeSec();
    void setUptimeSec(BigInteger uptimeSec);
}
