package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ClusterDasFailoverLevelAdvancedRuntimeInfoSlotInfo (no registry serves it): only the members this project calls.

public class ClusterDasFailoverLevelAdvancedRuntimeInfoSlotInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected int numVcpus;
    protected int cpuMHz;
    protected int memoryMB;

    public int getNumVcpus() {
        return numVcpus;
    }

    public int getCpuMHz() {
        return cpuMHz;
    }

    public int getMemoryMB() {
        return memoryMB;
    }
}
