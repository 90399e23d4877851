package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualDiskSparseVer2BackingInfo (no registry serves it): only the members this project calls.

public class VirtualDiskSparseVer2BackingInfo extends VirtualDeviceFileBackingInfo {

    private static final long serialVersionUID = 1L;

    protected String diskMode;
    protected String uuid;
    protected VirtualDiskSparseVer2BackingInfo parent;

    public String getDiskMode() {
        return diskMode;
    }

    public String getUuid() {
        return uuid;
    }

    public VirtualDiskSparseVer2BackingInfo getParent() {
        return parent;
    }
}
