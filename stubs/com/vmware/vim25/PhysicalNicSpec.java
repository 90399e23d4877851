package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.PhysicalNicSpec (no registry serves it): only the members this project calls.

public class PhysicalNicSpec extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected HostIpConfig ip;

    public HostIpConfig getIp() {
        return ip;
    }
}
