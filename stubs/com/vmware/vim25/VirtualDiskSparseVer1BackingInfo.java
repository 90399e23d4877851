package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualDiskSparseVer1BackingInfo (no registry serves it): only the members this project calls.

public class VirtualDiskSparseVer1BackingInfo extends VirtualDeviceFileBackingInfo {

    private static final long serialVersionUID = 1L;

    protected String diskMode;
    protected VirtualDiskSparseVer1BackingInfo parent;

    public String getDiskMode() {
        return diskMode;
    }

    public VirtualDiskSparseVer1BackingInfo getParent() {
        return parent;
    }
}
