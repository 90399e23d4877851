package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostIpConfig (no registry serves it): only the members this project calls.

public class HostIpConfig extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected boolean dhcp;
    protected String ipAddress;
    protected String subnetMask;

    public boolean isDhcp() {
        return dhcp;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getSubnetMask() {
        return subnetMask;
    }
}
