package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostInternetScsiHbaIPProperties (no registry serves it): only the members this project calls.

public class HostInternetScsiHbaIPProperties extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String mac;
    protected String address;
    protected String subnetMask;
    protected String defaultGateway;

    public String getMac() {
        return mac;
    }

    public String getAddress() {
        return address;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public String getDefaultGateway() {
        return defaultGateway;
    }
}
