/*
 * Declares a serializable cluster record with build, CPU count, operating system and version as
 * getter and setter pairs. GUID and name can be read and set, while health can only be set through
 * this interface.
 */
package com.renvizo.dc.subsystem.emc.isilon.driverInterface;

import java.io.Serializable;

/** Isilon Cluster data as collected by the Isilon drivers. */
public interface IsilonCluster extends Serializable {
    String getBuild();
    void setBuild(String build);
    String getClusterGUID();
    Integer getCpuCount();
    void setCpuCount(Integer cpuCount);
    String getName();
    String getOperatingSystem();
    void setOperatingSystem(String operatingSystem);
    String getVersion();
    void setVersion(String version);
    void setClusterGUID(String clusterGUID);
    void setName(String name);
    void setHealth(Integer health);
}
