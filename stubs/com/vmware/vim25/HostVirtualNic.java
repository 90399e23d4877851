package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostVirtualNic (no registry serves it): only the members this project calls.

public class HostVirtualNic extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String device;
    protected String key;
    protected String portgroup;
    protected HostVirtualNicSpec spec;

    public String getDevice() {
        return device;
    }

    public String getKey() {
        return key;
    }

    public String getPortgroup() {
        return portgroup;
    }

    public HostVirtualNicSpec getSpec() {
        return spec;
    }
}
