package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.PerfMetricSeries (no registry serves it): only the members this project calls.

public class PerfMetricSeries extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected PerfMetricId id;

    public PerfMetricId getId() {
        return id;
    }
}
