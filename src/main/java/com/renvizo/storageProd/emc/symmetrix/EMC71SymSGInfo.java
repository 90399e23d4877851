/*
 * Value holder for one group's name, symid, update time and two yes/no flags, plus a nested
 * EMC71SymSGGroupInfo. The two flag setters normalise their input to a single letter.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.APTStorage;

public class EMC71SymSGInfo implements APTStorage {
    private String name;
    private String symid;
    private String updateTime;
    private String maskingViews;
    private String FASTPolicy;

    private EMC71SymSGGroupInfo emc71SymSGGroupInfo;

    public EMC71SymSGGroupInfo getEMCSymSGGroupInfo() {
        return emc71SymSGGroupInfo;
    }

    public void setEMCSymSGGroupInfo(EMC71SymSGGroupInfo emc71SymSGGroupInfo) {
        this.emc71SymSGGroupInfo = emc71SymSGGroupInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymid() {
        return symid;
    }

    public void setSymid(String symid) {
        this.symid = symid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getMaskingViews() {
        return maskingViews;
    }

    public void setMaskingViews(String maskingViews) {
        // Only a case-insensitive match of "Yes" gives "Y". Anything else, including null, "no" or
        // "true", is stored as "N", so once this setter has run the getter never returns null.
        this.maskingViews = ("Yes".equalsIgnoreCase(maskingViews)) ? "Y" : "N";
    }

    public String getFASTPolicy() {
        return FASTPolicy;
    }

    /**
     * Uses the same normalisation as setMaskingViews: "YES" becomes "Y" and null becomes "N".
     */
    public void setFASTPolicy(String FASTPolicy) {
        this.FASTPolicy = ("Yes".equalsIgnoreCase(FASTPolicy)) ? "Y" : "N";
    }

    public String toString() {
        return ObjectUtil.toDataString( this );
    }

}
