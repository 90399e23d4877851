/*
 * Bean for one HBA world wide name reported by a CLARiiON array. It adds HBA device driver name,
 * model and vendor descriptions to what EMC6WorldWideName holds, including the wwn value that the
 * world wide name parser reads and rewrites. Each getter and setter pair only stores and returns
 * its field, with no checks, so null values pass through unchanged.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionWorldWideName;
import com.renvizo.storageProd.emc.EMC6WorldWideName;

public class EMC6ClariionWorldWideName extends EMC6WorldWideName implements EMCClariionWorldWideName {

    private String hbaDeviceDriverName;
    private String hbaModelDesc;
    private String hbaVendorDesc;

    @Override
    public String getHbaDeviceDriverName() {
        return hbaDeviceDriverName;
    }

    @Override
    public void setHbaDeviceDriverName( String hbaDeviceDriverName ) {
        this.hbaDeviceDriverName = hbaDeviceDriverName;
    }

    @Override
    public String getHbaModelDesc() {
        return hbaModelDesc;
    }

    @Override
    public void setHbaModelDesc( String hbaModelDesc ) {
        this.hbaModelDesc = hbaModelDesc;
    }

    @Override
    public String getHbaVendorDesc() {
        return hbaVendorDesc;
    }

    @Override
    public void setHbaVendorDesc( String hbaVendorDesc ) {
        this.hbaVendorDesc = hbaVendorDesc;
    }
}
