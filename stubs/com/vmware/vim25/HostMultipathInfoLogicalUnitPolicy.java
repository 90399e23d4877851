package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostMultipathInfoLogicalUnitPolicy (no registry serves it): only the members this project calls.

public class HostMultipathInfoLogicalUnitPolicy extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String policy;

    public String getPolicy() {
        return policy;
    }
}
