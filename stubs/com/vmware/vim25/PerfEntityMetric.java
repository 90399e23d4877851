package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.PerfEntityMetric (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class PerfEntityMetric extends PerfEntityMetricBase {

    private static final long serialVersionUID = 1L;

    protected List<PerfSampleInfo> sampleInfo;
    protected List<PerfMetricSeries> value;

    public List<PerfSampleInfo> getSampleInfo() {
        if (sampleInfo == null) {
            sampleInfo = new ArrayList<PerfSampleInfo>();
        }
        return this.sampleInfo;
    }

    public List<PerfMetricSeries> getValue() {
        if (value == null) {
            value = new ArrayList<PerfMetricSeries>();
        }
        return this.value;
    }
}
