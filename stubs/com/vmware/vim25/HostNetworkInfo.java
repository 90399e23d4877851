package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostNetworkInfo (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class HostNetworkInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected HostIpRouteConfig consoleIpRouteConfig;
    protected List<PhysicalNic> pnic;
    protected List<HostVirtualNic> consoleVnic;

    public HostIpRouteConfig getConsoleIpRouteConfig() {
        return consoleIpRouteConfig;
    }

    public List<PhysicalNic> getPnic() {
        if (pnic == null) {
            pnic = new ArrayList<PhysicalNic>();
        }
        return this.pnic;
    }

    public List<HostVirtualNic> getConsoleVnic() {
        if (consoleVnic == null) {
            consoleVnic = new ArrayList<HostVirtualNic>();
        }
        return this.consoleVnic;
    }
}
