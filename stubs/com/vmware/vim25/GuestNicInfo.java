package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.GuestNicInfo (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class GuestNicInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String network;
    protected String macAddress;
    protected int deviceConfigId;
    protected List<String> ipAddress;

    public String getNetwork() {
        return network;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getDeviceConfigId() {
        return deviceConfigId;
    }

    public List<String> getIpAddress() {
        if (ipAddress == null) {
            ipAddress = new ArrayList<String>();
        }
        return this.ipAddress;
    }
}
