package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ClusterDasVmSettings (no registry serves it): only the members this project calls.

public class ClusterDasVmSettings extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String restartPriority;
    protected String isolationResponse;

    public String getRestartPriority() {
        return restartPriority;
    }

    public String getIsolationResponse() {
        return isolationResponse;
    }
}
