package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostDiskDimensionsLba (no registry serves it): only the members this project calls.

public class HostDiskDimensionsLba extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected int blockSize;
    protected long block;

    public int getBlockSize() {
        return blockSize;
    }

    public long getBlock() {
        return block;
    }
}
