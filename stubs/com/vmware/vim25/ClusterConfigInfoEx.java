package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ClusterConfigInfoEx (no registry serves it): only the members this project calls.

public class ClusterConfigInfoEx extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected ClusterDasConfigInfo dasConfig;
    protected ClusterDrsConfigInfo drsConfig;
    protected String vmSwapPlacement;

    public ClusterDasConfigInfo getDasConfig() {
        return dasConfig;
    }

    public ClusterDrsConfigInfo getDrsConfig() {
        return drsConfig;
    }

    public String getVmSwapPlacement() {
        return vmSwapPlacement;
    }
}
