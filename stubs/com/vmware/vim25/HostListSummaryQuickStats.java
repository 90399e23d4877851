package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostListSummaryQuickStats (no registry serves it): only the members this project calls.

public class HostListSummaryQuickStats extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected Integer overallCpuUsage;
    protected Integer overallMemoryUsage;

    public Integer getOverallCpuUsage() {
        return overallCpuUsage;
    }

    public Integer getOverallMemoryUsage() {
        return overallMemoryUsage;
    }
}
