package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostPlugStoreTopologyPath (no registry serves it): only the members this project calls.

public class HostPlugStoreTopologyPath extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String key;
    protected String name;
    protected String device;
    protected String adapter;
    protected String target;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDevice() {
        return device;
    }

    public String getAdapter() {
        return adapter;
    }

    public String getTarget() {
        return target;
    }
}
