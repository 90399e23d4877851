package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HealthSystemRuntime (no registry serves it): only the members this project calls.

public class HealthSystemRuntime extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected HostSystemHealthInfo systemHealthInfo;
    protected HostHardwareStatusInfo hardwareStatusInfo;

    public HostSystemHealthInfo getSystemHealthInfo() {
        return systemHealthInfo;
    }

    public HostHardwareStatusInfo getHardwareStatusInfo() {
        return hardwareStatusInfo;
    }
}
