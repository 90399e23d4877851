package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualHardware (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class VirtualHardware extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected int numCPU;
    protected int memoryMB;
    protected List<VirtualDevice> device;

    public int getNumCPU() {
        return numCPU;
    }

    public int getMemoryMB() {
        return memoryMB;
    }

    public List<VirtualDevice> getDevice() {
        if (device == null) {
            device = new ArrayList<VirtualDevice>();
        }
        return this.device;
    }
}
