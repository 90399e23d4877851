/*
 * Declares a serializable node pool with a name and a tier name, plus a read-only health status
 * string and the same six boolean health checks as IsilonDiskPool.
 */
package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;

/** Isilon NodePool data as collected by the Isilon drivers. */
public interface IsilonNodePool extends Serializable {
    String getName();
    void setName(String name);
    String getTierName();
    void setTierName(String tierName);
    String getHealthStatus();
    boolean isHealthOK();
    boolean isTooFewNodes();
    boolean isMissingDrives();
    boolean isOffline();
    boolean isSmartFailed();
    boolean isNeedRepair();
}
