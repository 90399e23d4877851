package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostDiskPartitionInfo (no registry serves it): only the members this project calls.

public class HostDiskPartitionInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String deviceName;
    protected HostDiskPartitionSpec spec;

    public String getDeviceName() {
        return deviceName;
    }

    public HostDiskPartitionSpec getSpec() {
        return spec;
    }
}
