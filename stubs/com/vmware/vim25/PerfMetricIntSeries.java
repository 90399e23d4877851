package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.PerfMetricIntSeries (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class PerfMetricIntSeries extends PerfMetricSeries {

    private static final long serialVersionUID = 1L;

    protected List<Long> value;

    public List<Long> getValue() {
        if (value == null) {
            value = new ArrayList<Long>();
        }
        return this.value;
    }
}
