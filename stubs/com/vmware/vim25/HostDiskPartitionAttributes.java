package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostDiskPartitionAttributes (no registry serves it): only the members this project calls.

public class HostDiskPartitionAttributes extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected int partition;
    protected long startSector;
    protected long endSector;
    protected String type;
    protected boolean logical;

    public int getPartition() {
        return partition;
    }

    public long getStartSector() {
        return startSector;
    }

    public long getEndSector() {
        return endSector;
    }

    public String getType() {
        return type;
    }

    public boolean isLogical() {
        return logical;
    }
}
