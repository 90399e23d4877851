package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostMultipathInfoPath (no registry serves it): only the members this project calls.

public class HostMultipathInfoPath extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String key;
    protected String name;
    protected String pathState;
    protected String adapter;
    protected String lun;
    protected HostTargetTransport transport;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPathState() {
        return pathState;
    }

    public String getAdapter() {
        return adapter;
    }

    public String getLun() {
        return lun;
    }

    public HostTargetTransport getTransport() {
        return transport;
    }
}
