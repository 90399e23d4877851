package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VmConfigFileQueryFlags (no registry serves it): only the members this project calls.

public class VmConfigFileQueryFlags extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected boolean configVersion;

    public boolean isConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(boolean value) {
        this.configVersion = value;
    }
}
