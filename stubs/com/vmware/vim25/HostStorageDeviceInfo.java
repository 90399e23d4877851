package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostStorageDeviceInfo (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks the API class's setters, so scsiTopology, multipathInfo and plugStoreTopology stay null
 * unless assigned in-package.
 */
public class HostStorageDeviceInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected HostScsiTopology scsiTopology;
    protected HostMultipathInfo multipathInfo;
    protected HostPlugStoreTopology plugStoreTopology;
    protected List<HostHostBusAdapter> hostBusAdapter;
    protected List<ScsiLun> scsiLun;

    public HostScsiTopology getScsiTopology() {
        return scsiTopology;
    }

    public HostMultipathInfo getMultipathInfo() {
        return multipathInfo;
    }

    public HostPlugStoreTopology getPlugStoreTopology() {
        return plugStoreTopology;
    }

    public List<HostHostBusAdapter> getHostBusAdapter() {
        if (hostBusAdapter == null) {
            hostBusAdapter = new ArrayList<HostHostBusAdapter>();
        }
        return this.hostBusAdapter;
    }

    public List<ScsiLun> getScsiLun() {
        if (scsiLun == null) {
            scsiLun = new ArrayList<ScsiLun>();
        }
        return this.scsiLun;
    }
}
