/*
 * Declares a serializable snapshot schedule whose index, name, path and when text can be read,
 * while alias and expiration can only be set through this interface.
 */
package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;

/** Isilon SnapshotSchedule data as collected by the Isilon drivers. */
public interface IsilonSnapshotSchedule extends Serializable {
    Integer getIndex();
    String getName();
    String getPath();
    String getWhen();
    void setIndex(Integer index);
    void setName(String name);
    void setAlias(String alias);
    void setWhen(String when);
    void setExpiration(String expiration);
    void setPath(String path);
}
