package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ArrayOfPerfCounterInfo (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class ArrayOfPerfCounterInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected List<PerfCounterInfo> perfCounterInfo;

    public List<PerfCounterInfo> getPerfCounterInfo() {
        if (perfCounterInfo == null) {
            perfCounterInfo = new ArrayList<PerfCounterInfo>();
        }
        return this.perfCounterInfo;
    }
}
