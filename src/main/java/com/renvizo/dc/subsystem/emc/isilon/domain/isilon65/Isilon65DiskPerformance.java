/*
 * Holds one disk performance sample: busy percentage, latency, operation rates and byte rates. It
 * is linked to a disk by nodeGUID plus driveBayNumber and stamped with logDate. Fields are plain
 * properties with no checks and start null.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import java.math.BigInteger;
import java.sql.Timestamp;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDiskPerformance;

/** Isilon DiskPerformance bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65DiskPerformance implements IsilonDiskPerformance, Isilon65HasNodeKey {
    /**
     * An Integer with no range check, so values outside 0 to 100 are stored as given.
     */
    private Integer busyPercent;
    public Integer getBusyPercent() {
        return busyPercent;
    }
    public void setBusyPercent(Integer busyPercent) {
        this.busyPercent = busyPercent;
    }
    private Integer driveBayNumber;
    public Integer getDriveBayNumber() {
        return driveBayNumber;
    }
    public void setDriveBayNumber(Integer driveBayNumber) {
        this.driveBayNumber = driveBayNumber;
    }
    /**
     * Latency and the rates below are BigInteger, so large values cannot overflow as an int would
     * past 2,147,483,647.
     */
    private BigInteger latencyMillisec;
    public BigInteger getLatencyMillisec() {
        return latencyMillisec;
    }
    public void setLatencyMillisec(BigInteger latencyMillisec) {
        this.latencyMillisec = latencyMillisec;
    }
    /**
     * The same Timestamp object is stored and returned, so changing it through the getter changes
     * this sample's time.
     */
    private Timestamp logDate;
    public Timestamp getLogDate() {
        return logDate;
    }
    public void setLogDate(Timestamp logDate) {
        this.logDate = logDate;
    }
    /**
     * Together with driveBayNumber, the only fields here that say which disk the sample belongs
     * to.
     */
    private String nodeGUID;
    public String getNodeGUID() {
        return nodeGUID;
    }
    public void setNodeGUID(String nodeGUID) {
        this.nodeGUID = nodeGUID;
    }
    /**
     * Operation rates and byte rates are separate pairs, and neither is derived from the other.
     */
    private BigInteger operationRateInOpsPerSec;
    public BigInteger getOperationRateInOpsPerSec() {
        return operationRateInOpsPerSec;
    }
    public void setOperationRateInOpsPerSec(BigInteger operationRateInOpsPerSec) {
        this.operationRateInOpsPerSec = operationRateInOpsPerSec;
    }
    private BigInteger operationRateOutOpsPerSec;
    public BigInteger getOperationRateOutOpsPerSec() {
        return operationRateOutOpsPerSec;
    }
    public void setOperationRateOutOpsPerSec(BigInteger operationRateOutOpsPerSec) {
        this.operationRateOutOpsPerSec = operationRateOutOpsPerSec;
    }
    private BigInteger rateInBytesPerSec;
    public BigInteger getRateInBytesPerSec() {
        return rateInBytesPerSec;
    }
    public void setRateInBytesPerSec(BigInteger rateInBytesPerSec) {
        this.rateInBytesPerSec = rateInBytesPerSec;
    }
    private BigInteger rateOutBytesPerSec;
    public BigInteger getRateOutBytesPerSec() {
        return rateOutBytesPerSec;
    }
    public void setRateOutBytesPerSec(BigInteger rateOutBytesPerSec) {
        this.rateOutBytesPerSec = rateOutBytesPerSec;
    }
}
