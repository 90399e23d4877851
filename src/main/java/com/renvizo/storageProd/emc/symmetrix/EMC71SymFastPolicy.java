/*
 * Holds one policy's summary alongside the tier and storage-group objects gathered for it,
 * building up both lists through repeated add-style setter calls.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.APTStorage;

import java.util.ArrayList;

public class EMC71SymFastPolicy implements APTStorage 
{
	private EMC71SymPolicyInfo policyInfo ;
	private ArrayList           tier;
	private ArrayList           storageGroup;
	
    public EMC71SymPolicyInfo getEMCSymPolicyInfo()
    {
        return policyInfo;
    }
    
    public void setEMCSymPolicyInfo( EMC71SymPolicyInfo policyInfo )
    {
        this.policyInfo = policyInfo;
    }
	
	public ArrayList getEMCSymTier()
    {
        return tier;
    }

    /**
     * Despite the set prefix, each call appends to the tier list and creates it on first use. A
     * null argument is ignored, so getEMCSymTier returns null until a non-null tier has been
     * added.
     */
    public void setEMCSymTier(EMC71SymTier aoTier)
	{
	    if(aoTier == null) {
	        return;
        }
        if(null == tier) {
            tier = new ArrayList();
        }
        tier.add(aoTier);
	}

    public ArrayList getEMCSymStorageGroup()
    {
        return storageGroup;
    }

    /**
     * Works the same way for storage groups: two calls with G1 and G2 leave [G1, G2].
     */
    public void setEMCSymStorageGroup(EMC71SymStorageGroup aoStorageGroup)
    {
        if (aoStorageGroup == null) {
            return;
        }
        if (null == storageGroup) {
            storageGroup = new ArrayList();
        }
        storageGroup.add(aoStorageGroup);
    }

	public String toString()
    {
        return ObjectUtil.toDataString( this );
    }

}
