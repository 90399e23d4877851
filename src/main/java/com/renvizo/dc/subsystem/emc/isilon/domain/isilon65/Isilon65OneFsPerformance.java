/*
 * Records one sample of file-system throughput: average in and out rates, in and out kilobyte
 * totals, the sample time and the root path it applies to. Fields left unset read as null through
 * IsilonOneFsPerformance.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import java.math.BigInteger;
import java.sql.Timestamp;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonOneFsPerformance;

/** Isilon OneFsPerformance bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65OneFsPerformance implements IsilonOneFsPerformance {
    /**
     * Rates are in bytes per second while the totals below are in kilobytes, so combining them
     * needs scaling; for example 2048 bytes per second over 60 seconds is 122880 bytes, or 120
     * kilobytes at 1024 bytes each.
     */
    private BigInteger averageDataRateInBytesPerSec;
    public BigInteger getAverageDataRateInBytesPerSec() {
        return averageDataRateInBytesPerSec;
    }
    public void setAverageDataRateInBytesPerSec(BigInteger averageDataRateInBytesPerSec) {
        this.averageDataRateInBytesPerSec = averageDataRateInBytesPerSec;
    }
    private BigInteger averageDataRateOutBytesPerSec;
    public BigInteger getAverageDataRateOutBytesPerSec() {
        return averageDataRateOutBytesPerSec;
    }
    public void setAverageDataRateOutBytesPerSec(BigInteger averageDataRateOutBytesPerSec) {
        this.averageDataRateOutBytesPerSec = averageDataRateOutBytesPerSec;
    }
    private BigInteger dataInKilobytes;
    public BigInteger getDataInKilobytes() {
        return dataInKilobytes;
    }
    public void setDataInKilobytes(BigInteger dataInKilobytes) {
        this.dataInKilobytes = dataInKilobytes;
    }
    private BigInteger dataOutKilobytes;
    public BigInteger getDataOutKilobytes() {
        return dataOutKilobytes;
    }
    public void setDataOutKilobytes(BigInteger dataOutKilobytes) {
        this.dataOutKilobytes = dataOutKilobytes;
    }
    /**
     * java.sql.Timestamp keeps the sample time in a type JDBC can bind directly.
     */
    private Timestamp logDate;
    public Timestamp getLogDate() {
        return logDate;
    }
    public void setLogDate(Timestamp logDate) {
        this.logDate = logDate;
    }
    private String oneFSRootPath;
    public String getOneFSRootPath() {
        return oneFSRootPath;
    }
    public void setOneFSRootPath(String oneFSRootPath) {
        this.oneFSRootPath = oneFSRootPath;
    }
}
