package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostScsiTopologyInterface (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class HostScsiTopologyInterface extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String key;
    protected String adapter;
    protected List<HostScsiTopologyTarget> target;

    public String getKey() {
        return key;
    }

    public String getAdapter() {
        return adapter;
    }

    public List<HostScsiTopologyTarget> getTarget() {
        if (target == null) {
            target = new ArrayList<HostScsiTopologyTarget>();
        }
        return this.target;
    }
}
