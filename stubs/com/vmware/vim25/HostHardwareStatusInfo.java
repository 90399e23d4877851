package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostHardwareStatusInfo (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class HostHardwareStatusInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected List<HostHardwareElementInfo> memoryStatusInfo;
    protected List<HostHardwareElementInfo> cpuStatusInfo;
    protected List<HostHardwareElementInfo> storageStatusInfo;

    public List<HostHardwareElementInfo> getMemoryStatusInfo() {
        if (memoryStatusInfo == null) {
            memoryStatusInfo = new ArrayList<HostHardwareElementInfo>();
        }
        return this.memoryStatusInfo;
    }

    public List<HostHardwareElementInfo> getCpuStatusInfo() {
        if (cpuStatusInfo == null) {
            cpuStatusInfo = new ArrayList<HostHardwareElementInfo>();
        }
        return this.cpuStatusInfo;
    }

    public List<HostHardwareElementInfo> getStorageStatusInfo() {
        if (storageStatusInfo == null) {
            storageStatusInfo = new ArrayList<HostHardwareElementInfo>();
        }
        return this.storageStatusInfo;
    }
}
