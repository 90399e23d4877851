/*
 * Describes one tier: its name, type, disk location, technology, protection, emulation, include
 * type and pool count, plus a list of EMC71SymThinPoolInfo entries. Pools are added one at a time
 * through setEMCSymThinPoolInfo, while numOfPools is set independently, so the two need not agree.
 * The list stays null until the first non-null pool is added.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.APTStorage;

import java.util.ArrayList;

public class EMC71SymTierInfo implements APTStorage {
	private String tierName;
	private String tierType;
	private String diskLocation;
	private String technology;
	private String targetProtection;
	private String tierEmulation;
	private String includeType;
	/**
	 * Defaults to 0 and is not updated when pools are added to thinPoolInfo.
	 */
	private int    numOfPools;
	
	private ArrayList thinPoolInfo;
	
	public ArrayList getEMCSymThinPoolInfo() {
        return thinPoolInfo;
    }
    /**
     * Appends rather than replaces: calling it with pools A and then B leaves [A, B]. A null
     * argument leaves both the list and a null getter result unchanged.
     */
    public void setEMCSymThinPoolInfo(EMC71SymThinPoolInfo emc71SymThinPoolInfo ) {
        if (emc71SymThinPoolInfo == null) {
            return;
        }
        if (null == thinPoolInfo) {
            this.thinPoolInfo = new ArrayList();
        }
        this.thinPoolInfo.add(emc71SymThinPoolInfo);
    }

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
	public String getDiskLocation() {
		return diskLocation;
	}
	public void setDiskLocation(String diskLocation) {
		this.diskLocation = diskLocation;
	}
	public String getTechnology() {
		return technology;
	}
	public void setTechnology(String technology) {
		this.technology = technology;
	}
	public String getTargetProtection() {
		return targetProtection;
	}
	public void setTargetProtection(String targetProtection) {
		this.targetProtection = targetProtection;
	}
	public String getTierEmulation() {
		return tierEmulation;
	}
	public void setTierEmulation(String tierEmulation) {
		this.tierEmulation = tierEmulation;
	}
	public String getIncludeType() {
		return includeType;
	}
	public void setIncludeType(String includeType) {
		this.includeType = includeType;
	}
	public int getNumOfPools() {
		return numOfPools;
	}
	public void setNumOfPools(int numOfPools) {
		this.numOfPools = numOfPools;
	}
    public String toString()
    {
        return ObjectUtil.toDataString( this );
    }

}
