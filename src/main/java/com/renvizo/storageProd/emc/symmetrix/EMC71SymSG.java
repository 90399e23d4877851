package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * One storage group of the symsg XML answer (element SG); its details come in SG_Info, its devices in DEVS_List.
 */
public class EMC71SymSG implements APTStorage {
    private EMC71SymSGInfo emc71SymSGInfo;
    private EMC71SymDEVSList emc71SymDEVSList;

    public EMC71SymSGInfo getEMCSymSGInfo() {
        return emc71SymSGInfo;
    }

    public void setEMCSymSGInfo(EMC71SymSGInfo emc71SymSGInfo) {
        this.emc71SymSGInfo = emc71SymSGInfo;
    }

    public EMC71SymDEVSList getEMCSymDEVSList() {
        return emc71SymDEVSList;
    }

    public void setEMCSymDEVSList(EMC71SymDEVSList emc71SymDEVSList) {
        this.emc71SymDEVSList = emc71SymDEVSList;
    }

    public String toString() {
        return ObjectUtil.toDataString( this );
    }
}
