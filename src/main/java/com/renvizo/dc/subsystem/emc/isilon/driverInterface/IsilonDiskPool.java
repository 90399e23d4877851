/*
 * Declares a serializable disk pool with name, node pool name, protection policy and type, plus a
 * health status string that can only be read.
 */
package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;

/** Isilon DiskPool data as collected by the Isilon drivers. */
public interface IsilonDiskPool extends Serializable {
    String getName();
    void setName(String name);
    String getNodePoolName();
    void setNodePoolName(String nodePoolName);
    String getProtectionPolicy();
    void setProtectionPolicy(String protectionPolicy);
    String getType();
    void setType(String type);
    String getHealthStatus();
    /**
     * These six health checks return primitive boolean, so an implementation must give true or
     * false even when getHealthStatus returns null.
     */
    boolean isHealthOK();
    boolean isTooFewNodes();
    boolean isMissingDrives();
    boolean isOffline();
    boolean isSmartFailed();
    boolean isNeedRepair();
}
