/*
 * Holds one per-protocol, per-node performance sample: client counts, minimum, average and maximum
 * latency and operation sizes, data and operation rates, and the sample time. The name and
 * nodeGUID fields identify the sample, and nodeGUID is what it shares with other
 * Isilon65HasNodeKey beans. Parsers call the setters and callers read through
 * IsilonProtocolPerformance; every field begins null, so a missing statistic reads as null, not
 * zero.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import java.math.BigInteger;
import java.sql.Timestamp;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonProtocolPerformance;

/** Isilon ProtocolPerformance bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65ProtocolPerformance implements IsilonProtocolPerformance, Isilon65HasNodeKey {
    /**
     * Integer, not int, so a count the parser did not find stays null instead of reading as 0
     * clients.
     */
    private Integer activeClientCount;
    public Integer getActiveClientCount() {
        return activeClientCount;
    }
    public void setActiveClientCount(Integer activeClientCount) {
        this.activeClientCount = activeClientCount;
    }
    /**
     * Latencies are whole milliseconds in a BigInteger, so a reading of 2.5 milliseconds cannot be
     * held and must be stored as 2 or 3.
     */
    private BigInteger averageLatencyMillisec;
    public BigInteger getAverageLatencyMillisec() {
        return averageLatencyMillisec;
    }
    public void setAverageLatencyMillisec(BigInteger averageLatencyMillisec) {
        this.averageLatencyMillisec = averageLatencyMillisec;
    }
    /**
     * Operation sizes form min, average and max triples in each direction; the setters do not
     * check that minimum is at most average and average at most maximum.
     */
    private BigInteger averageOperationInBytes;
    public BigInteger getAverageOperationInBytes() {
        return averageOperationInBytes;
    }
    public void setAverageOperationInBytes(BigInteger averageOperationInBytes) {
        this.averageOperationInBytes = averageOperationInBytes;
    }
    private BigInteger averageOperationOutBytes;
    public BigInteger getAverageOperationOutBytes() {
        return averageOperationOutBytes;
    }
    public void setAverageOperationOutBytes(BigInteger averageOperationOutBytes) {
        this.averageOperationOutBytes = averageOperationOutBytes;
    }
    /**
     * Kept separate from activeClientCount; no rule here ties the two, such as active never
     * exceeding connected.
     */
    private Integer connectedClientCount;
    public Integer getConnectedClientCount() {
        return connectedClientCount;
    }
    public void setConnectedClientCount(Integer connectedClientCount) {
        this.connectedClientCount = connectedClientCount;
    }
    /**
     * Data rates are whole bytes per second; any fraction a parser computes is lost when it is
     * stored here.
     */
    private BigInteger dataRateInBytesPerSec;
    public BigInteger getDataRateInBytesPerSec() {
        return dataRateInBytesPerSec;
    }
    public void setDataRateInBytesPerSec(BigInteger dataRateInBytesPerSec) {
        this.dataRateInBytesPerSec = dataRateInBytesPerSec;
    }
    private BigInteger dataRateOutBytesPerSec;
    public BigInteger getDataRateOutBytesPerSec() {
        return dataRateOutBytesPerSec;
    }
    public void setDataRateOutBytesPerSec(BigInteger dataRateOutBytesPerSec) {
        this.dataRateOutBytesPerSec = dataRateOutBytesPerSec;
    }
    private Timestamp logDate;
    public Timestamp getLogDate() {
        return logDate;
    }
    public void setLogDate(Timestamp logDate) {
        this.logDate = logDate;
    }
    /**
     * Maximum latency pairs with the minimum and average fields, all three in the same
     * whole-millisecond unit.
     */
    private BigInteger maximumLatencyMillisec;
    public BigInteger getMaximumLatencyMillisec() {
        return maximumLatencyMillisec;
    }
    public void setMaximumLatencyMillisec(BigInteger maximumLatencyMillisec) {
        this.maximumLatencyMillisec = maximumLatencyMillisec;
    }
    private BigInteger maximumOperationInBytes;
    public BigInteger getMaximumOperationInBytes() {
        return maximumOperationInBytes;
    }
    public void setMaximumOperationInBytes(BigInteger maximumOperationInBytes) {
        this.maximumOperationInBytes = maximumOperationInBytes;
    }
    private BigInteger maximumOperationOutBytes;
    public BigInteger getMaximumOperationOutBytes() {
        return maximumOperationOutBytes;
    }
    public void setMaximumOperationOutBytes(BigInteger maximumOperationOutBytes) {
        this.maximumOperationOutBytes = maximumOperationOutBytes;
    }
    private BigInteger minimumLatencyMillisec;
    public BigInteger getMinimumLatencyMillisec() {
        return minimumLatencyMillisec;
    }
    public void setMinimumLatencyMillisec(BigInteger minimumLatencyMillisec) {
        this.minimumLatencyMillisec = minimumLatencyMillisec;
    }
    private BigInteger minimumOperationInBytes;
    public BigInteger getMinimumOperationInBytes() {
        return minimumOperationInBytes;
    }
    public void setMinimumOperationInBytes(BigInteger minimumOperationInBytes) {
        this.minimumOperationInBytes = minimumOperationInBytes;
    }
    private BigInteger minimumOperationOutBytes;
    public BigInteger getMinimumOperationOutBytes() {
        return minimumOperationOutBytes;
    }
    public void setMinimumOperationOutBytes(BigInteger minimumOperationOutBytes) {
        this.minimumOperationOutBytes = minimumOperationOutBytes;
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
     * Whole operations per second; BigInteger drops any fraction, so 12.7 operations per second
     * can only be kept as 12 or 13.
     */
    private BigInteger operationRateOpsPerSec;
    public BigInteger getOperationRateOpsPerSec() {
        return operationRateOpsPerSec;
    }
    public void setOperationRateOpsPerSec(BigInteger operationRateOpsPerSec) {
        this.operationRateOpsPerSec = operationRateOpsPerSec;
    }
}
