package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostSystemInfo (no registry serves it): only the members this project calls.

public class HostSystemInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String vendor;
    protected String model;
    protected String uuid;

    public String getVendor() {
        return vendor;
    }

    public String getModel() {
        return model;
    }

    public String getUuid() {
        return uuid;
    }
}
