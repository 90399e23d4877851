package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.DatastoreCapability (no registry serves it): only the members this project calls.

public class DatastoreCapability extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected Boolean perFileThinProvisioningSupported;

    public Boolean isPerFileThinProvisioningSupported() {
        return perFileThinProvisioningSupported;
    }
}
