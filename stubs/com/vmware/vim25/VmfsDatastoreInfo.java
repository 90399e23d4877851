package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VmfsDatastoreInfo (no registry serves it): only the members this project calls.

public class VmfsDatastoreInfo extends DatastoreInfo {

    private static final long serialVersionUID = 1L;

    protected HostVmfsVolume vmfs;

    public HostVmfsVolume getVmfs() {
        return vmfs;
    }
}
