package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualDiskSeSparseBackingInfo (no registry serves it): only the members this project calls.

public class VirtualDiskSeSparseBackingInfo extends VirtualDeviceFileBackingInfo {

    private static final long serialVersionUID = 1L;

    protected String diskMode;
    protected String uuid;
    protected VirtualDiskSeSparseBackingInfo parent;

    public String getDiskMode() {
        return diskMode;
    }

    public String getUuid() {
        return uuid;
    }

    public VirtualDiskSeSparseBackingInfo getParent() {
        return parent;
    }
}
