package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineQuickStats (no registry serves it): only the members this project calls.

public class VirtualMachineQuickStats extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected Integer overallCpuUsage;
    protected Integer guestMemoryUsage;
    protected Integer hostMemoryUsage;

    public Integer getOverallCpuUsage() {
        return overallCpuUsage;
    }

    public Integer getGuestMemoryUsage() {
        return guestMemoryUsage;
    }

    public Integer getHostMemoryUsage() {
        return hostMemoryUsage;
    }
}
