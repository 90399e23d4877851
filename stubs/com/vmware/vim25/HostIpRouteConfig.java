package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostIpRouteConfig (no registry serves it): only the members this project calls.

public class HostIpRouteConfig extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String defaultGateway;

    public String getDefaultGateway() {
        return defaultGateway;
    }
}
