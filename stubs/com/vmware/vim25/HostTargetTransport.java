package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostTargetTransport (no registry serves it): only the members this project calls.

public class HostTargetTransport extends DynamicData {

    private static final long serialVersionUID = 1L;
}
