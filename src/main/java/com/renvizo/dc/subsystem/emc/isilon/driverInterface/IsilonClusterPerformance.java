/*
 * Declares a serializable performance sample for a whole cluster, made only of getter and setter
 * pairs with no derived values. Counts and percentages are Integer, rates and latency are
 * BigInteger, and the sample time is a java.sql.Timestamp, so every property may be null. Its
 * clusterGUID string is the same property IsilonCluster exposes, and it is the only key the two
 * types share.
 */
package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;
import java.math.BigInteger;
import java.sql.Timestamp;

/** Isilon ClusterPerformance data as collected by the Isilon drivers. */
public interface IsilonClusterPerformance extends Serializable {
    /**
     * Active and connected client counts are held separately; nothing here requires the active
     * count to be at most the connected count.
     */
    Integer getActiveClientCount();
    void setActiveClientCount(Integer activeClientCount);
    Integer getAverageCPUPercent();
    void setAverageCPUPercent(Integer averageCPUPercent);
    Integer getAverageDiskBusyPercent();
    void setAverageDiskBusyPercent(Integer averageDiskBusyPercent);
    /**
     * BigInteger lets rates exceed the range of long. Compare them with equals or compareTo, since
     * == on two BigInteger objects compares references.
     */
    BigInteger getAverageDiskLatencyMillisec();
    void setAverageDiskLatencyMillisec(BigInteger averageDiskLatencyMillisec);
    BigInteger getAverageDiskRateInBytesPerSec();
    void setAverageDiskRateInBytesPerSec(BigInteger averageDiskRateInBytesPerSec);
    BigInteger getAverageDiskRateInOpsPerSec();
    void setAverageDiskRateInOpsPerSec(BigInteger averageDiskRateInOpsPerSec);
    BigInteger getAverageDiskRateOutBytesPerSec();
    void setAverageDiskRateOutBytesPerSec(BigInteger averageDiskRateOutBytesPerSec);
    BigInteger getAverageDiskRateOutOpsPerSec();
    void setAverageDiskRateOutOpsPerSec(BigInteger averageDiskRateOutOpsPerSec);
    /**
     * The idle, interrupt, nice, system and user percentages are stored independently of the
     * average CPU percent. The interface does not make them add up to any total or keep them
     * within 0 to 100.
     */
    Integer getAverageIdleCPUPercent();
    void setAverageIdleCPUPercent(Integer averageIdleCPUPercent);
    Integer getAverageInterruptCPUPercent();
    void setAverageInterruptCPUPercent(Integer averageInterruptCPUPercent);
    Integer getAverageNiceCPUPercent();
    void setAverageNiceCPUPercent(Integer averageNiceCPUPercent);
    Integer getAverageSystemCPUPercent();
    void setAverageSystemCPUPercent(Integer averageSystemCPUPercent);
    Integer getAverageUserCPUPercent();
    void setAverageUserCPUPercent(Integer averageUserCPUPercent);
    String getClusterGUID();
    void setClusterGUID(String clusterGUID);
    String getClusterName();
    void setClusterName(String clusterName);
    Integer getConnectedClientCount();
    void setConnectedClientCount(Integer connectedClientCount);
    BigInteger getExternalNetworkRateInBytesPerSec();
    void setExternalNetworkRateInBytesPerSec(BigInteger externalNetworkRateInBytesPerSec);
    BigInteger getExternalNetworkRateOutBytesPerSec();
    void setExternalNetworkRateOutBytesPerSec(BigInteger externalNetworkRateOutBytesPerSec);
    BigInteger getInternalNetworkRateInBytesPerSec();
    void setInternalNetworkRateInBytesPerSec(BigInteger internalNetworkRateInBytesPerSec);
    BigInteger getInternalNetworkRateOutBytesPerSec();
    void setInternalNetworkRateOutBytesPerSec(BigInteger internalNetworkRateOutBytesPerSec);
    Timestamp getLogDate();
    void setLogDate(Timestamp logDate);
    Integer getMaximumSingleCPUPercent();
    void setMaximumSingleCPUPercent(Integer maximumSingleCPUPercent);
}
