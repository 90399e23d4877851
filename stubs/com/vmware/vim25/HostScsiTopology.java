package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostScsiTopology (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class HostScsiTopology extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected List<HostScsiTopologyInterface> adapter;

    public List<HostScsiTopologyInterface> getAdapter() {
        if (adapter == null) {
            adapter = new ArrayList<HostScsiTopologyInterface>();
        }
        return this.adapter;
    }
}
