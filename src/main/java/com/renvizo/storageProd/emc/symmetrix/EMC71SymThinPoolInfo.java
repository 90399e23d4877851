/*
 * Value holder for one pool inside a tier: its name, emulation, three Gb amounts and a fill
 * percentage. Instances are attached to EMC71SymTierInfo through its add-style setter.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.APTStorage;

public class EMC71SymThinPoolInfo implements APTStorage {

    private String poolName;
    private String poolEmulation;
    /**
     * The Gb amounts are whole longs stored as given. Nothing here checks that usedGb plus freeGb
     * equals enabledGb, or derives fullPercent from them.
     */
    private long   enabledGb;
    private long   freeGb;
    private long   usedGb;
    private int    fullPercent;

    public String getPoolName() {
        return poolName;
    }
    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }
    public String getPoolEmulation() {
        return poolEmulation;
    }
    public void setPoolEmulation(String poolEmulation) {
        this.poolEmulation = poolEmulation;
    }
    public long getEnabledGb() {
        return enabledGb;
    }
    public void setEnabledGb(long enabledGb) {
        this.enabledGb = enabledGb;
    }
    public long getFreeGb() {
        return freeGb;
    }
    public void setFreeGb(long freeGb) {
        this.freeGb = freeGb;
    }
    public long getUsedGb() {
        return usedGb;
    }
    public void setUsedGb(long usedGb) {
        this.usedGb = usedGb;
    }
    public int getFullPercent() {
        return fullPercent;
    }
    public void setFullPercent(int fullPercent) {
        this.fullPercent = fullPercent;
    }
    public String toString() {
        return ObjectUtil.toDataString( this );
    }
}
