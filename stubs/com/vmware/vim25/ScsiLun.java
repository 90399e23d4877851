package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ScsiLun (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

/**
 * The real ScsiLun extends HostDevice, which holds deviceName and deviceType; here it extends
 * DynamicData directly and declares both fields itself.
 */
public class ScsiLun extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String key;
    protected String uuid;
    protected String canonicalName;
    protected String deviceName;
    protected String deviceType;
    protected String vendor;
    protected String model;
    protected String lunType;
    protected Integer scsiLevel;
    protected List<String> operationalState;

    public String getKey() {
        return key;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCanonicalName() {
        return canonicalName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getVendor() {
        return vendor;
    }

    public String getModel() {
        return model;
    }

    public String getLunType() {
        return lunType;
    }

    public Integer getScsiLevel() {
        return scsiLevel;
    }

    public List<String> getOperationalState() {
        if (operationalState == null) {
            operationalState = new ArrayList<String>();
        }
        return this.operationalState;
    }
}
