/*
 * Wraps a single EMC71SymTierInfo so a tier can be handled as an APTStorage object, with toString
 * delegating to ObjectUtil.toDataString; the info stays null until set.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.APTStorage;

public class EMC71SymStorageTier implements APTStorage {
    private EMC71SymTierInfo emc71SymTierInfo ;

    public EMC71SymTierInfo getEMCSymTierInfo() {
        return emc71SymTierInfo;
    }

    public void setEMCSymTierInfo(EMC71SymTierInfo emc71SymTierInfo) {
        this.emc71SymTierInfo = emc71SymTierInfo;
    }

    public String toString() {
        return ObjectUtil.toDataString( this );
    }
}
