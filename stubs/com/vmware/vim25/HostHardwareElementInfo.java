package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostHardwareElementInfo (no registry serves it): only the members this project calls.

public class HostHardwareElementInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String name;
    protected ElementDescription status;

    public String getName() {
        return name;
    }

    public ElementDescription getStatus() {
        return status;
    }
}
