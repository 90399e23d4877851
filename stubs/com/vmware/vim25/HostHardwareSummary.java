package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostHardwareSummary (no registry serves it): only the members this project calls.

public class HostHardwareSummary extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String vendor;
    protected String model;
    protected String uuid;
    protected int numNics;

    public String getVendor() {
        return vendor;
    }

    public String getModel() {
        return model;
    }

    public String getUuid() {
        return uuid;
    }

    public int getNumNics() {
        return numNics;
    }
}
