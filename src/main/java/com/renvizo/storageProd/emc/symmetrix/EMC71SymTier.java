/*
 * Value holder for one tier's name, type, technology, protection, disk location and tierMaxSgPer
 * value; instances are collected into EMC71SymFastPolicy's tier list by its add-style setter.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.APTStorage;

public class EMC71SymTier implements APTStorage{
    /**
     * Every string field stays null until its setter is called with a value.
     */
    private String tierName;
    private String tierType;
    /**
     * tierMaxSgPer is an int stored exactly as given, and it defaults to 0 when never set. No
     * range is enforced here, so any int, including negatives, is accepted.
     */
    private int    tierMaxSgPer;
    private String tierProtection;
    private String diskLocation;
    private String tierTech;

    public String getTierName() {
        return tierName;
    }
    public void setTierName(String tierName) {
        this.tierName = tierName;
    }
    public String getTierType() {
        return tierType;
    }
    public void setTierType(String tierType) {
        this.tierType = tierType;
    }
    public int getTierMaxSgPer() {
        return tierMaxSgPer;
    }
    public void setTierMaxSgPer(int tierMaxSgPer) {
        this.tierMaxSgPer = tierMaxSgPer;
    }
    public String getTierProtection() {
        return tierProtection;
    }
    public void setTierProtection(String tierProtection) {
        this.tierProtection = tierProtection;
    }
    public String getDiskLocation() {
        return diskLocation;
    }
    public void setDiskLocation(String diskLocation) {
        this.diskLocation = diskLocation;
    }
    public String getTierTech() {
        return tierTech;
    }
    public void setTierTech(String tierTech) {
        this.tierTech = tierTech;
    }
    public String toString()
    {
        return ObjectUtil.toDataString( this );
    }
}
