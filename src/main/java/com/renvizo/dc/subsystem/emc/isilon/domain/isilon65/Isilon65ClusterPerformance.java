/*
 * Holds one cluster-wide performance sample: client counts, CPU percentages, disk rates and
 * latency, and network rates. It is linked to a cluster by GUID and name and stamped with logDate.
 * Each field is a plain property with no checks, so any value, null included, is stored as given.
 * Counts and percentages are Integer, while rates and latency are BigInteger. Every field starts
 * null until a parser sets it.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import java.math.BigInteger;
import java.sql.Timestamp;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonClusterPerformance;

/** Isilon ClusterPerformance bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65ClusterPerformance implements IsilonClusterPerformance {
    /**
     * An Integer rather than an int, so a count the source did not report stays null instead of
     * reading as 0.
     */
    private Integer activeClientCount;
    public Integer getActiveClientCount() {
        return activeClientCount;
    }
    public void setActiveClientCount(Integer activeClientCount) {
        this.activeClientCount = activeClientCount;
    }
    /**
     * A whole number, and nothing here converts or rounds it. A fractional reading such as 12.7
     * has to be made an Integer by whoever fills it.
     */
    private Integer averageCPUPercent;
    public Integer getAverageCPUPercent() {
        return averageCPUPercent;
    }
    public void setAverageCPUPercent(Integer averageCPUPercent) {
        this.averageCPUPercent = averageCPUPercent;
    }
    private Integer averageDiskBusyPercent;
    public Integer getAverageDiskBusyPercent() {
        return averageDiskBusyPercent;
    }
    public void setAverageDiskBusyPercent(Integer averageDiskBusyPercent) {
        this.averageDiskBusyPercent = averageDiskBusyPercent;
    }
    /**
     * Latency and the disk rates that follow are BigInteger, which has no upper bound. An int
     * would wrap past 2,147,483,647, which a byte rate of about 2 GB per second already exceeds.
     */
    private BigInteger averageDiskLatencyMillisec;
    public BigInteger getAverageDiskLatencyMillisec() {
        return averageDiskLatencyMillisec;
    }
    public void setAverageDiskLatencyMillisec(BigInteger averageDiskLatencyMillisec) {
        this.averageDiskLatencyMillisec = averageDiskLatencyMillisec;
    }
    /**
     * The disk rates come in pairs, in and out, each in bytes and in operations. The four fields
     * are independent, so none is derived from another.
     */
    private BigInteger averageDiskRateInBytesPerSec;
    public BigInteger getAverageDiskRateInBytesPerSec() {
        return averageDiskRateInBytesPerSec;
    }
    public void setAverageDiskRateInBytesPerSec(BigInteger averageDiskRateInBytesPerSec) {
        this.averageDiskRateInBytesPerSec = averageDiskRateInBytesPerSec;
    }
    private BigInteger averageDiskRateInOpsPerSec;
    public BigInteger getAverageDiskRateInOpsPerSec() {
        return averageDiskRateInOpsPerSec;
    }
    public void setAverageDiskRateInOpsPerSec(BigInteger averageDiskRateInOpsPerSec) {
        this.averageDiskRateInOpsPerSec = averageDiskRateInOpsPerSec;
    }
    private BigInteger averageDiskRateOutBytesPerSec;
    public BigInteger getAverageDiskRateOutBytesPerSec() {
        return averageDiskRateOutBytesPerSec;
    }
    public void setAverageDiskRateOutBytesPerSec(BigInteger averageDiskRateOutBytesPerSec) {
        this.averageDiskRateOutBytesPerSec = averageDiskRateOutBytesPerSec;
    }
    private BigInteger averageDiskRateOutOpsPerSec;
    public BigInteger getAverageDiskRateOutOpsPerSec() {
        return averageDiskRateOutOpsPerSec;
    }
    public void setAverageDiskRateOutOpsPerSec(BigInteger averageDiskRateOutOpsPerSec) {
        this.averageDiskRateOutOpsPerSec = averageDiskRateOutOpsPerSec;
    }
    /**
     * Idle, interrupt, nice, system and user time are separate fields. Nothing checks that they
     * sum to 100 or that each lies between 0 and 100.
     */
    private Integer averageIdleCPUPercent;
    public Integer getAverageIdleCPUPercent() {
        return averageIdleCPUPercent;
    }
    public void setAverageIdleCPUPercent(Integer averageIdleCPUPercent) {
        this.averageIdleCPUPercent = averageIdleCPUPercent;
    }
    private Integer averageInterruptCPUPercent;
    public Integer getAverageInterruptCPUPercent() {
        return averageInterruptCPUPercent;
    }
    public void setAverageInterruptCPUPercent(Integer averageInterruptCPUPercent) {
        this.averageInterruptCPUPercent = averageInterruptCPUPercent;
    }
    private Integer averageNiceCPUPercent;
    public Integer getAverageNiceCPUPercent() {
        return averageNiceCPUPercent;
    }
    public void setAverageNiceCPUPercent(Integer averageNiceCPUPercent) {
        this.averageNiceCPUPercent = averageNiceCPUPercent;
    }
    private Integer averageSystemCPUPercent;
    public Integer getAverageSystemCPUPercent() {
        return averageSystemCPUPercent;
    }
    public void setAverageSystemCPUPercent(Integer averageSystemCPUPercent) {
        this.averageSystemCPUPercent = averageSystemCPUPercent;
    }
    private Integer averageUserCPUPercent;
    public Integer getAverageUserCPUPercent() {
        return averageUserCPUPercent;
    }
    public void setAverageUserCPUPercent(Integer averageUserCPUPercent) {
        this.averageUserCPUPercent = averageUserCPUPercent;
    }
    /**
     * clusterGUID and clusterName link the sample to its cluster by value. No reference to a
     * cluster object is held, so the two fields can disagree with an Isilon65Cluster without
     * anything noticing.
     */
    private String clusterGUID;
    public String getClusterGUID() {
        return clusterGUID;
    }
    public void setClusterGUID(String clusterGUID) {
        this.clusterGUID = clusterGUID;
    }
    private String clusterName;
    public String getClusterName() {
        return clusterName;
    }
    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }
    /**
     * This and activeClientCount are independent. Nothing enforces that the active count stays at
     * or below the connected count.
     */
    private Integer connectedClientCount;
    public Integer getConnectedClientCount() {
        return connectedClientCount;
    }
    public void setConnectedClientCount(Integer connectedClientCount) {
        this.connectedClientCount = connectedClientCount;
    }
    /**
     * Network rates are BigInteger like the disk rates. They are split into external and internal
     * traffic, each with an in and an out direction.
     */
    private BigInteger externalNetworkRateInBytesPerSec;
    public BigInteger getExternalNetworkRateInBytesPerSec() {
        return externalNetworkRateInBytesPerSec;
    }
    public void setExternalNetworkRateInBytesPerSec(BigInteger externalNetworkRateInBytesPerSec) {
        this.externalNetworkRateInBytesPerSec = externalNetworkRateInBytesPerSec;
    }
    private BigInteger externalNetworkRateOutBytesPerSec;
    public BigInteger getExternalNetworkRateOutBytesPerSec() {
        return externalNetworkRateOutBytesPerSec;
    }
    public void setExternalNetworkRateOutBytesPerSec(BigInteger externalNetworkRateOutBytesPerSec) {
        this.externalNetworkRateOutBytesPerSec = externalNetworkRateOutBytesPerSec;
    }
    private BigInteger internalNetworkRateInBytesPerSec;
    public BigInteger getInternalNetworkRateInBytesPerSec() {
        return internalNetworkRateInBytesPerSec;
    }
    public void setInternalNetworkRateInBytesPerSec(BigInteger internalNetworkRateInBytesPerSec) {
        this.internalNetworkRateInBytesPerSec = internalNetworkRateInBytesPerSec;
    }
    private BigInteger internalNetworkRateOutBytesPerSec;
    public BigInteger getInternalNetworkRateOutBytesPerSec() {
        return internalNetworkRateOutBytesPerSec;
    }
    public void setInternalNetworkRateOutBytesPerSec(BigInteger internalNetworkRateOutBytesPerSec) {
        this.internalNetworkRateOutBytesPerSec = internalNetworkRateOutBytesPerSec;
    }
    /**
     * The setter stores the given java.sql.Timestamp object and the getter returns that same
     * object, so a caller that changes it with setTime also changes this sample's time.
     */
    private Timestamp logDate;
    public Timestamp getLogDate() {
        return logDate;
    }
    public void setLogDate(Timestamp logDate) {
        this.logDate = logDate;
    }
    /**
     * Kept separate from the averages above, and nothing here relates it to averageCPUPercent.
     */
    private Integer maximumSingleCPUPercent;
    public Integer getMaximumSingleCPUPercent() {
        return maximumSingleCPUPercent;
    }
    public void setMaximumSingleCPUPercent(Integer maximumSingleCPUPercent) {
        this.maximumSingleCPUPercent = maximumSingleCPUPercent;
    }
}
