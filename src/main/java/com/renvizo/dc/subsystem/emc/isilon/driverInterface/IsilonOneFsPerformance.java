/*
 * Declares a serializable OneFS throughput sample: in and out data rates, in and out data amounts,
 * a Timestamp, and the root path.
 */
package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;
import java.math.BigInteger;
import java.sql.Timestamp;

/** Isilon OneFsPerformance data as collected by the Isilon drivers. */
public interface IsilonOneFsPerformance extends Serializable {
    BigInteger getAverageDataRateInBytesPerSec();
    void setAverageDataRateInBytesPerSec(BigInteger averageDataRateInBytesPerSec);
    BigInteger getAverageDataRateOutBytesPerSec();
    void setAverageDataRateOutBytesPerSec(BigInteger averageDataRateOutBytesPerSec);
    BigInteger getDataInKilobytes();
    void setDataInKilobytes(BigInteger dataInKilobytes);
    BigInteger getDataOutKilobytes();
    void setDataOutKilobytes(BigInteger dataOutKilobytes);
    Timestamp getLogDate();
    void setLogDate(Timestamp logDate);
    /**
     * The same path property on IsilonOneFS is spelled getOneFsRootPath, so code that joins the
     * two types must call each by its own name.
     */
    String getOneFSRootPath();
    void setOneFSRootPath(String oneFSRootPath);
}
