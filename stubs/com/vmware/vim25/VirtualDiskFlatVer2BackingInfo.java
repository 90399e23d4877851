package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualDiskFlatVer2BackingInfo (no registry serves it): only the members this project calls.

public class VirtualDiskFlatVer2BackingInfo extends VirtualDeviceFileBackingInfo {

    private static final long serialVersionUID = 1L;

    protected String diskMode;
    protected Boolean thinProvisioned;
    protected String uuid;
    protected VirtualDiskFlatVer2BackingInfo parent;

    public String getDiskMode() {
        return diskMode;
    }

    public Boolean isThinProvisioned() {
        return thinProvisioned;
    }

    public String getUuid() {
        return uuid;
    }

    public VirtualDiskFlatVer2BackingInfo getParent() {
        return parent;
    }
}
