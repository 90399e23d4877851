/*
 * Carries one sample of a node's performance counters as nullable fields filled by parsers: CPU
 * percentages, disk and network rates, memory figures, client counts and OneFS data totals. The
 * sample is tied to its node by nodeGUID, exposed through Isilon65HasNodeKey, and dated by
 * logDate. No setter validates or derives anything, so averages, maxima and totals hold only what
 * was set and need not agree with each other.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import java.math.BigInteger;
import java.sql.Timestamp;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodePerformance;

/** Isilon NodePerformance bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65NodePerformance implements IsilonNodePerformance, Isilon65HasNodeKey {
    /**
     * The active and connected client counts are separate Integers; nothing checks that active is
     * at most connected.
     */
    private Integer activeClientCount;
    public Integer getActiveClientCount() {
        return activeClientCount;
    }
    public void setActiveClientCount(Integer activeClientCount) {
        this.activeClientCount = activeClientCount;
    }
    /**
     * A whole-number percent with no clamping; a parser may store any Integer, including values
     * below 0 or above 100.
     */
    private Integer averageCPUPercent;
    public Integer getAverageCPUPercent() {
        return averageCPUPercent;
    }
    public void setAverageCPUPercent(Integer averageCPUPercent) {
        this.averageCPUPercent = averageCPUPercent;
    }
    /**
     * Like the CPU percents, an Integer with no range check.
     */
    private Integer averageDiskBusyPercent;
    public Integer getAverageDiskBusyPercent() {
        return averageDiskBusyPercent;
    }
    public void setAverageDiskBusyPercent(Integer averageDiskBusyPercent) {
        this.averageDiskBusyPercent = averageDiskBusyPercent;
    }
    /**
     * BigInteger latency, so large values stay exact; null means it was never set.
     */
    private BigInteger averageDiskLatencyMillisec;
    public BigInteger getAverageDiskLatencyMillisec() {
        return averageDiskLatencyMillisec;
    }
    public void setAverageDiskLatencyMillisec(BigInteger averageDiskLatencyMillisec) {
        this.averageDiskLatencyMillisec = averageDiskLatencyMillisec;
    }
    /**
     * The four average disk rates split by direction (in and out) and unit (bytes and ops); the
     * total disk rates below use the same split, and nothing links averages to totals.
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
     * The idle, interrupt, nice, system and user parts are stored separately; for user 30, system
     * 10, nice 0 and interrupt 5, nothing here works out 45 busy or 55 idle, or checks these
     * against averageCPUPercent.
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
    /**
     * The getter returns the wrapper, so int u = getAverageUserCPUPercent() throws
     * NullPointerException when unset.
     */
    private Integer averageUserCPUPercent;
    public Integer getAverageUserCPUPercent() {
        return averageUserCPUPercent;
    }
    public void setAverageUserCPUPercent(Integer averageUserCPUPercent) {
        this.averageUserCPUPercent = averageUserCPUPercent;
    }
    private Integer connectedClientCount;
    public Integer getConnectedClientCount() {
        return connectedClientCount;
    }
    public void setConnectedClientCount(Integer connectedClientCount) {
        this.connectedClientCount = connectedClientCount;
    }
    /**
     * The external and internal network rates in each direction are four separate BigIntegers;
     * nothing sums them into a node total.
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
     * Sample time as a java.sql.Timestamp, which carries no time zone; it is stored by reference,
     * so changing the passed object later changes this bean.
     */
    private Timestamp logDate;
    public Timestamp getLogDate() {
        return logDate;
    }
    public void setLogDate(Timestamp logDate) {
        this.logDate = logDate;
    }
    /**
     * No check that the maximum is at least averageCPUPercent; each is stored as set.
     */
    private Integer maximumCPUPercent;
    public Integer getMaximumCPUPercent() {
        return maximumCPUPercent;
    }
    public void setMaximumCPUPercent(Integer maximumCPUPercent) {
        this.maximumCPUPercent = maximumCPUPercent;
    }
    /**
     * Cache, free and used memory are independent; with used 6000, free 2000 and cache 1000,
     * nothing here adds them up or compares them with a node's memoryKilobytes.
     */
    private BigInteger memoryCacheKilobytes;
    public BigInteger getMemoryCacheKilobytes() {
        return memoryCacheKilobytes;
    }
    public void setMemoryCacheKilobytes(BigInteger memoryCacheKilobytes) {
        this.memoryCacheKilobytes = memoryCacheKilobytes;
    }
    /**
     * BigInteger keeps counts exact past Integer.MAX_VALUE; 3000000000, for example, fits here but
     * not in an Integer.
     */
    private BigInteger memoryFreeKilobytes;
    public BigInteger getMemoryFreeKilobytes() {
        return memoryFreeKilobytes;
    }
    public void setMemoryFreeKilobytes(BigInteger memoryFreeKilobytes) {
        this.memoryFreeKilobytes = memoryFreeKilobytes;
    }
    private BigInteger memoryUsedKilobytes;
    public BigInteger getMemoryUsedKilobytes() {
        return memoryUsedKilobytes;
    }
    public void setMemoryUsedKilobytes(BigInteger memoryUsedKilobytes) {
        this.memoryUsedKilobytes = memoryUsedKilobytes;
    }
    /**
     * The key read through Isilon65HasNodeKey; a bean whose nodeGUID was never set returns null
     * there.
     */
    private String nodeGUID;
    public String getNodeGUID() {
        return nodeGUID;
    }
    public void setNodeGUID(String nodeGUID) {
        this.nodeGUID = nodeGUID;
    }
    /**
     * A name stored beside the GUID; only getNodeGUID is part of the Isilon65HasNodeKey contract.
     */
    private String nodeName;
    public String getNodeName() {
        return nodeName;
    }
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
    /**
     * The data amounts in and out are kept apart from the per-second OneFS rates below; no rate is
     * derived from them.
     */
    private BigInteger oneFsDataInKilobytes;
    public BigInteger getOneFsDataInKilobytes() {
        return oneFsDataInKilobytes;
    }
    public void setOneFsDataInKilobytes(BigInteger oneFsDataInKilobytes) {
        this.oneFsDataInKilobytes = oneFsDataInKilobytes;
    }
    private BigInteger oneFsDataOutKilobytes;
    public BigInteger getOneFsDataOutKilobytes() {
        return oneFsDataOutKilobytes;
    }
    public void setOneFsDataOutKilobytes(BigInteger oneFsDataOutKilobytes) {
        this.oneFsDataOutKilobytes = oneFsDataOutKilobytes;
    }
    /**
     * OneFS rates by direction and unit, in the same in/out and bytes/ops split as the disk rates.
     */
    private BigInteger oneFsRateInBytesPerSec;
    public BigInteger getOneFsRateInBytesPerSec() {
        return oneFsRateInBytesPerSec;
    }
    public void setOneFsRateInBytesPerSec(BigInteger oneFsRateInBytesPerSec) {
        this.oneFsRateInBytesPerSec = oneFsRateInBytesPerSec;
    }
    /**
     * Ops rates are counts, not bytes, so they cannot be converted to the byte rates without a
     * size per operation, which this bean does not hold.
     */
    private BigInteger oneFsRateInOpsPerSec;
    public BigInteger getOneFsRateInOpsPerSec() {
        return oneFsRateInOpsPerSec;
    }
    public void setOneFsRateInOpsPerSec(BigInteger oneFsRateInOpsPerSec) {
        this.oneFsRateInOpsPerSec = oneFsRateInOpsPerSec;
    }
    private BigInteger oneFsRateOutBytesPerSec;
    public BigInteger getOneFsRateOutBytesPerSec() {
        return oneFsRateOutBytesPerSec;
    }
    public void setOneFsRateOutBytesPerSec(BigInteger oneFsRateOutBytesPerSec) {
        this.oneFsRateOutBytesPerSec = oneFsRateOutBytesPerSec;
    }
    private BigInteger oneFsRateOutOpsPerSec;
    public BigInteger getOneFsRateOutOpsPerSec() {
        return oneFsRateOutOpsPerSec;
    }
    public void setOneFsRateOutOpsPerSec(BigInteger oneFsRateOutOpsPerSec) {
        this.oneFsRateOutOpsPerSec = oneFsRateOutOpsPerSec;
    }
    /**
     * The totals are set on their own, not derived from the average disk rates, so either can be
     * null or disagree with the other.
     */
    private BigInteger totalDiskRateInBytesPerSec;
    public BigInteger getTotalDiskRateInBytesPerSec() {
        return totalDiskRateInBytesPerSec;
    }
    public void setTotalDiskRateInBytesPerSec(BigInteger totalDiskRateInBytesPerSec) {
        this.totalDiskRateInBytesPerSec = totalDiskRateInBytesPerSec;
    }
    private BigInteger totalDiskRateInOpsPerSec;
    public BigInteger getTotalDiskRateInOpsPerSec() {
        return totalDiskRateInOpsPerSec;
    }
    public void setTotalDiskRateInOpsPerSec(BigInteger totalDiskRateInOpsPerSec) {
        this.totalDiskRateInOpsPerSec = totalDiskRateInOpsPerSec;
    }
    private BigInteger totalDiskRateOutBytesPerSec;
    public BigInteger getTotalDiskRateOutBytesPerSec() {
        return totalDiskRateOutBytesPerSec;
    }
    public void setTotalDiskRateOutBytesPerSec(BigInteger totalDiskRateOutBytesPerSec) {
        this.totalDiskRateOutBytesPerSec = totalDiskRateOutBytesPerSec;
    }
    /**
     * No equals, hashCode or toString is defined, so two samples with the same values and logDate
     * are still unequal under equals.
     */
    private BigInteger totalDiskRateOutOpsPerSec;
    public BigInteger getTotalDiskRateOutOpsPerSec() {
        return totalDiskRateOutOpsPerSec;
    }
    public void setTotalDiskRateOutOpsPerSec(BigInteger totalDiskRateOutOpsPerSec) {
        this.totalDiskRateOutOpsPerSec = totalDiskRateOutOpsPerSec;
    }
}
