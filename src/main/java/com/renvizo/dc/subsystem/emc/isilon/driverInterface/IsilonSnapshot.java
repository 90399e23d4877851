/*
 * Declares a serializable snapshot record with identity, times, owning path and OneFS root, sizes
 * and usage percentages. Every property can be read and set except locked, which can only be set
 * through this interface.
 */
package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;
import java.math.BigInteger;
import java.sql.Timestamp;

/** Isilon Snapshot data as collected by the Isilon drivers. */
public interface IsilonSnapshot extends Serializable {
    String getAlias();
    void setAlias(String alias);
    Timestamp getCreated();
    void setCreated(Timestamp created);
    Timestamp getExpires();
    void setExpires(Timestamp expires);
    /**
     * Integer ID, so a snapshot without a recorded ID can hold null.
     */
    Integer getID();
    void setID(Integer ID);
    String getName();
    void setName(String name);
    String getOneFSRootPath();
    void setOneFSRootPath(String oneFSRootPath);
    /**
     * Usage percentages are Integer, and the interface does not keep them within 0 to 100.
     */
    Integer getOneFSUsedPercentage();
    void setOneFSUsedPercentage(Integer oneFSUsedPercentage);
    String getPath();
    void setPath(String path);
    Integer getReserveUsedPercentage();
    void setReserveUsedPercentage(Integer reserveUsedPercentage);
    /**
     * The schedule index has the same Integer type as IsilonSnapshotSchedule.getIndex, which lets
     * a snapshot be matched to a schedule.
     */
    Integer getScheduleIndex();
    void setScheduleIndex(Integer scheduleIndex);
    BigInteger getShadowKilobytes();
    void setShadowKilobytes(BigInteger shadowKilobytes);
    BigInteger getSizeKilobytes();
    void setSizeKilobytes(BigInteger sizeKilobytes);
    String getState();
    void setState(String state);
    void setLocked(Boolean locked);
}
