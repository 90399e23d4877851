package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostScsiTopologyTarget (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class HostScsiTopologyTarget extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String key;
    protected int target;
    protected HostTargetTransport transport;
    protected List<HostScsiTopologyLun> lun;

    public String getKey() {
        return key;
    }

    public int getTarget() {
        return target;
    }

    public HostTargetTransport getTransport() {
        return transport;
    }

    public List<HostScsiTopologyLun> getLun() {
        if (lun == null) {
            lun = new ArrayList<HostScsiTopologyLun>();
        }
        return this.lun;
    }
}
