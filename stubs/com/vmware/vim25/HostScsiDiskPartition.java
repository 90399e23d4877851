package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostScsiDiskPartition (no registry serves it): only the members this project calls.

public class HostScsiDiskPartition extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String diskName;
    protected int partition;

    public String getDiskName() {
        return diskName;
    }

    public int getPartition() {
        return partition;
    }
}
