/*
 * Holds a health status text and six health flags for a storage pool, and pool beans extend it to
 * carry these fields. Each field is set and read on its own, with no link between the flags and
 * the status text. The flags are primitive booleans, so any flag a parser never sets reads as
 * false.
 */
package com.renvizo.dc.subsystem.emc.isilon.domain.isilon65;

/** Health flags of a node pool or disk pool, read from the storage pool health listing. */
public abstract class Isilon65AbstractHasStoragePoolHealthDetails {
    /**
     * Stays null until set, unlike the flags below.
     */
    private String healthStatus;
    public String getHealthStatus() {
        return healthStatus;
    }
    public void setHealthStatus(String healthStatus) {
        this.healthStatus = healthStatus;
    }
    /**
     * The flag is primitive, so a new object reports not OK until setHealthOK(true) is called.
     * Nothing here derives it from the other flags, so healthOK can be true while offline is also
     * true.
     */
    private boolean healthOK;
    public boolean isHealthOK() {
        return healthOK;
    }
    public void setHealthOK(boolean healthOK) {
        this.healthOK = healthOK;
    }
    private boolean tooFewNodes;
    public boolean isTooFewNodes() {
        return tooFewNodes;
    }
    public void setTooFewNodes(boolean tooFewNodes) {
        this.tooFewNodes = tooFewNodes;
    }
    private boolean missingDrives;
    public boolean isMissingDrives() {
        return missingDrives;
    }
    public void setMissingDrives(boolean missingDrives) {
        this.missingDrives = missingDrives;
    }
    private boolean offline;
    public boolean isOffline() {
        return offline;
    }
    public void setOffline(boolean offline) {
        this.offline = offline;
    }
    private boolean smartFailed;
    public boolean isSmartFailed() {
        return smartFailed;
    }
    public void setSmartFailed(boolean smartFailed) {
        this.smartFailed = smartFailed;
    }
    private boolean needRepair;
    public boolean isNeedRepair() {
        return needRepair;
    }
    public void setNeedRepair(boolean needRepair) {
        this.needRepair = needRepair;
    }
}
