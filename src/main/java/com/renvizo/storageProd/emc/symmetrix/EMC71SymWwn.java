package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * One initiator WWN of a masking view (symaccess XML element wwn); AllDataParser adds it to EMC71SymInitiators.
 */
public class EMC71SymWwn implements APTStorage
{
    private String wwn;

    public String getWwn() {
        return wwn;
    }

    public void setWwn(String wwn) {
        this.wwn = wwn;
    }

    public String toString()
    {
        return ObjectUtil.toDataString( this );
    }
}
