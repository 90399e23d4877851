/*
 * Declares a serializable per-protocol, per-node performance sample as getter and setter pairs. It
 * holds client counts, minimum, average and maximum latency and operation sizes, data and
 * operation rates, and a Timestamp. The name and node GUID tell samples apart, and all numeric
 * values except the counts are BigInteger.
 */
package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;
import java.math.BigInteger;
import java.sql.Timestamp;

/** Isilon ProtocolPerformance data as collected by the Isilon drivers. */
public interface IsilonProtocolPerformance extends Serializable {
    Integer getActiveClientCount();
    void setActiveClientCount(Integer activeClientCount);
    /**
     * Minimum, average and maximum latency are stored separately. The interface does not enforce
     * minimum ≤ average ≤ maximum, and it does the same for the in and out operation sizes.
     */
    BigInteger getAverageLatencyMillisec();
    void setAverageLatencyMillisec(BigInteger averageLatencyMillisec);
    BigInteger getAverageOperationInBytes();
    void setAverageOperationInBytes(BigInteger averageOperationInBytes);
    BigInteger getAverageOperationOutBytes();
    void setAverageOperationOutBytes(BigInteger averageOperationOutBytes);
    Integer getConnectedClientCount();
    void setConnectedClientCount(Integer connectedClientCount);
    BigInteger getDataRateInBytesPerSec();
    void setDataRateInBytesPerSec(BigInteger dataRateInBytesPerSec);
    BigInteger getDataRateOutBytesPerSec();
    void setDataRateOutBytesPerSec(BigInteger dataRateOutBytesPerSec);
    Timestamp getLogDate();
    void setLogDate(Timestamp logDate);
    BigInteger getMaximumLatencyMillisec();
    void setMaximumLatencyMillisec(BigInteger maximumLatencyMillisec);
    BigInteger getMaximumOperationInBytes();
    void setMaximumOperationInBytes(BigInteger maximumOperationInBytes);
    BigInteger getMaximumOperationOutBytes();
    void setMaximumOperationOutBytes(BigInteger maximumOperationOutBytes);
    BigInteger getMinimumLatencyMillisec();
    void setMinimumLatencyMillisec(BigInteger minimumLatencyMillisec);
    BigInteger getMinimumOperationInBytes();
    void setMinimumOperationInBytes(BigInteger minimumOperationInBytes);
    BigInteger getMinimumOperationOutBytes();
    void setMinimumOperationOutBytes(BigInteger minimumOperationOutBytes);
    /**
     * Name and node GUID together are the only identifying properties in this sample.
     */
    String getName();
    void setName(String name);
    String getNodeGUID();
    void setNodeGUID(String nodeGUID);
    /**
     * A single operation rate, unlike the byte rates, which are split into in and out.
     */
    BigInteger getOperationRateOpsPerSec();
    void setOperationRateOpsPerSec(BigInteger operationRateOpsPerSec);
}
