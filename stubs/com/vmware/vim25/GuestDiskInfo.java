package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.GuestDiskInfo (no registry serves it): only the members this project calls.

public class GuestDiskInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String diskPath;
    protected long capacity;
    protected long freeSpace;

    public String getDiskPath() {
        return diskPath;
    }

    public long getCapacity() {
        return capacity;
    }

    public long getFreeSpace() {
        return freeSpace;
    }
}
