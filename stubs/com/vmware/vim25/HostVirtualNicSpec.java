package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostVirtualNicSpec (no registry serves it): only the members this project calls.

public class HostVirtualNicSpec extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected HostIpConfig ip;
    protected String mac;

    public HostIpConfig getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }
}
