package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualDisk (no registry serves it): only the members this project calls.

public class VirtualDisk extends VirtualDevice {

    private static final long serialVersionUID = 1L;

    protected long capacityInKB;

    public long getCapacityInKB() {
        return capacityInKB;
    }
}
