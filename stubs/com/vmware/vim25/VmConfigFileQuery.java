package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VmConfigFileQuery (no registry serves it): only the members this project calls.

public class VmConfigFileQuery extends FileQuery {

    private static final long serialVersionUID = 1L;

    protected VmConfigFileQueryFlags details;

    public VmConfigFileQueryFlags getDetails() {
        return details;
    }

    public void setDetails(VmConfigFileQueryFlags value) {
        this.details = value;
    }
}
