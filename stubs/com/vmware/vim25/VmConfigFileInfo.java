package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VmConfigFileInfo (no registry serves it): only the members this project calls.

public class VmConfigFileInfo extends FileInfo {

    private static final long serialVersionUID = 1L;

    protected Integer configVersion;

    public Integer getConfigVersion() {
        return configVersion;
    }
}
