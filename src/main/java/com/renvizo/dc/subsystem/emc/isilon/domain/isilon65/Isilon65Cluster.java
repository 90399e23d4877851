/*
 * Holds one cluster's identity (name and GUID), CPU count, health and software details (operating
 * system, version and build). Fields are plain properties set one by one. toString joins most of
 * them into a single line for logs.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonCluster;

/** Isilon Cluster bean filled by the OneFS 6.5 and later parsers. */
public class Isilon65Cluster implements IsilonCluster {
    private String build;
    public String getBuild() {
        return build;
    }
    public void setBuild(String build) {
        this.build = build;
    }
    private String clusterGUID;
    public String getClusterGUID() {
        return clusterGUID;
    }
    private Integer cpuCount;
    public Integer getCpuCount() {
        return cpuCount;
    }
    public void setCpuCount(Integer cpuCount) {
        this.cpuCount = cpuCount;
    }
    private String name;
    public String getName() {
        return name;
    }
    private String operatingSystem;
    public String getOperatingSystem() {
        return operatingSystem;
    }
    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }
    private String version;
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public void setClusterGUID(String clusterGUID) {
        this.clusterGUID = clusterGUID;
    }
    public void setName(String name) {
        this.name = name;
    }
    /**
     * An Integer, so it can be null. Only toString reads it within this class.
     */
    private Integer health;
    public void setHealth(Integer health) {
        this.health = health;
    }
    /**
     * Null fields print as "null": name "c1" with every other field unset gives "Cluster c1 guid
     * null health null null null null".
     */
    public String toString() {
        return "Cluster " + name + " guid " + clusterGUID + " health " + health + " " + operatingSystem + " " + version + " " + build;
    }
}
