package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * A storage group associated with a FAST policy (symfast XML element Storage_Group).
 */
public class EMC71SymStorageGroup implements APTStorage
{
    private String sgName;

    public String getSgName() {
        return sgName;
    }

    public void setSgName(String sgName) {
        this.sgName = sgName;
    }

    public String toString()
    {
        return ObjectUtil.toDataString( this );
    }
}
