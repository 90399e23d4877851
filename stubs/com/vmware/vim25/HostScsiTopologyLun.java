package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostScsiTopologyLun (no registry serves it): only the members this project calls.

public class HostScsiTopologyLun extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String key;
    protected int lun;
    protected String scsiLun;

    public String getKey() {
        return key;
    }

    public int getLun() {
        return lun;
    }

    public String getScsiLun() {
        return scsiLun;
    }
}
