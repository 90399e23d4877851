package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ArrayOfHostCpuPackage (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class ArrayOfHostCpuPackage extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected List<HostCpuPackage> hostCpuPackage;

    public List<HostCpuPackage> getHostCpuPackage() {
        if (hostCpuPackage == null) {
            hostCpuPackage = new ArrayList<HostCpuPackage>();
        }
        return this.hostCpuPackage;
    }
}
