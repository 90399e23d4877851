/*
 * Plain value holder for a policy's name, its emulation and two counts, numOfTiers and numOfSg,
 * with toString delegating to ObjectUtil.toDataString.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.APTStorage;

public class EMC71SymPolicyInfo implements APTStorage {
    private String policyName;
    private String emulation;
    /**
     * Both counts default to 0 until set. Nothing here checks them against the sizes of the lists
     * held in EMC71SymFastPolicy.
     */
    private int    numOfTiers;
    private int    numOfSg;

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public String getEmulation() {
        return emulation;
    }

    public void setEmulation(String emulation) {
        this.emulation = emulation;
    }

    public int getNumOfTiers() {
        return numOfTiers;
    }

    public void setNumOfTiers(int numOfTiers) {
        this.numOfTiers = numOfTiers;
    }

    public int getNumOfSg() {
        return numOfSg;
    }

    public void setNumOfSg(int numOfSg) {
        this.numOfSg = numOfSg;
    }

    public String toString() {
        return ObjectUtil.toDataString( this );
    }

}
