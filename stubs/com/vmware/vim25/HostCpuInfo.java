package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostCpuInfo (no registry serves it): only the members this project calls.

public class HostCpuInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected short numCpuPackages;
    protected short numCpuCores;
    protected short numCpuThreads;
    protected long hz;

    public short getNumCpuPackages() {
        return numCpuPackages;
    }

    public short getNumCpuCores() {
        return numCpuCores;
    }

    public short getNumCpuThreads() {
        return numCpuThreads;
    }

    public long getHz() {
        return hz;
    }
}
