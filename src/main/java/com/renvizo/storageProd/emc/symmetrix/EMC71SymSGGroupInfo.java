package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * The group part of a storage group's details (symsg XML element SG_group_info).
 */
public class EMC71SymSGGroupInfo implements APTStorage
{
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toString()
    {
        return ObjectUtil.toDataString( this );
    }
}
