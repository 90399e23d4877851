package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VmDiskFileQuery (no registry serves it): only the members this project calls.

public class VmDiskFileQuery extends FileQuery {

    private static final long serialVersionUID = 1L;

    protected VmDiskFileQueryFlags details;

    public VmDiskFileQueryFlags getDetails() {
        return details;
    }

    public void setDetails(VmDiskFileQueryFlags value) {
        this.details = value;
    }
}
