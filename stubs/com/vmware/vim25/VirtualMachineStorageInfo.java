package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineStorageInfo (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class VirtualMachineStorageInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected List<VirtualMachineUsageOnDatastore> perDatastoreUsage;

    public List<VirtualMachineUsageOnDatastore> getPerDatastoreUsage() {
        if (perDatastoreUsage == null) {
            perDatastoreUsage = new ArrayList<VirtualMachineUsageOnDatastore>();
        }
        return this.perDatastoreUsage;
    }
}
