package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostScsiDisk (no registry serves it): only the members this project calls.

public class HostScsiDisk extends ScsiLun {

    private static final long serialVersionUID = 1L;

    protected HostDiskDimensionsLba capacity;
    protected String devicePath;

    public HostDiskDimensionsLba getCapacity() {
        return capacity;
    }

    public String getDevicePath() {
        return devicePath;
    }
}
