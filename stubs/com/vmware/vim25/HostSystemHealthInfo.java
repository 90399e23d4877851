package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostSystemHealthInfo (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class HostSystemHealthInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected List<HostNumericSensorInfo> numericSensorInfo;

    public List<HostNumericSensorInfo> getNumericSensorInfo() {
        if (numericSensorInfo == null) {
            numericSensorInfo = new ArrayList<HostNumericSensorInfo>();
        }
        return this.numericSensorInfo;
    }
}
