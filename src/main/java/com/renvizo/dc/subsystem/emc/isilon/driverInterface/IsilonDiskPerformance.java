/*
 * Declares a serializable per-drive performance sample with a busy percent, latency, in and out
 * byte and operation rates, and a Timestamp. The drive bay number and node GUID pair is the same
 * pair IsilonDisk and IsilonDriveBay expose, so samples can be matched to those records on both
 * values.
 */
package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;
import java.math.BigInteger;
import java.sql.Timestamp;

/** Isilon DiskPerformance data as collected by the Isilon drivers. */
public interface IsilonDiskPerformance extends Serializable {
    Integer getBusyPercent();
    void setBusyPercent(Integer busyPercent);
    Integer getDriveBayNumber();
    void setDriveBayNumber(Integer driveBayNumber);
    BigInteger getLatencyMillisec();
    void setLatencyMillisec(BigInteger latencyMillisec);
    Timestamp getLogDate();
    void setLogDate(Timestamp logDate);
    String getNodeGUID();
    void setNodeGUID(String nodeGUID);
    BigInteger getOperationRateInOpsPerSec();
    void setOperationRateInOpsPerSec(BigInteger operationRateInOpsPerSec);
    BigInteger getOperationRateOutOpsPerSec();
    void setOperationRateOutOpsPerSec(BigInteger operationRateOutOpsPerSec);
    BigInteger getRateInBytesPerSec();
    void setRateInBytesPerSec(BigInteger rateInBytesPerSec);
    BigInteger getRateOutBytesPerSec();
    void setRateOutBytesPerSec(BigInteger rateOutBytesPerSec);
}
