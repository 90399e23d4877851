/*
 * Collects wwn entries for one initiator group in a list that can be replaced whole through setWwn
 * or grown one entry at a time.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymInitiators;

import java.util.ArrayList;

public class EMC71SymInitiators implements EMCSymInitiators
{
	private ArrayList wwn; // com.renvizo.storageProd.emc.symmetrix.EMC71SymWwn
	
	public ArrayList getWwn() {
		return wwn;
	}
	public void setWwn(ArrayList wwn) {
		this.wwn = wwn;
	}
	
    /**
     * Appends one entry, creating the list lazily through the accessors, so a list passed earlier
     * to setWwn is the one that grows. A null argument is skipped.
     */
    public void setEMCSymWwn(EMC71SymWwn emcSymWwn)
    {
        if (emcSymWwn == null) {
            return;
        }
        if (null == getWwn()) {
            this.setWwn(new ArrayList());
        }
        this.getWwn().add(emcSymWwn);
    }
    public String toString()
    {
        return ObjectUtil.toDataString( this );
    }

}
