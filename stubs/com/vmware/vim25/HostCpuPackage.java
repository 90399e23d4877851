package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostCpuPackage (no registry serves it): only the members this project calls.

public class HostCpuPackage extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected short index;
    protected String vendor;
    protected long hz;
    protected String description;

    public short getIndex() {
        return index;
    }

    public String getVendor() {
        return vendor;
    }

    public long getHz() {
        return hz;
    }

    public String getDescription() {
        return description;
    }
}
