package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineFileLayoutExSnapshotLayout (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class VirtualMachineFileLayoutExSnapshotLayout extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected ManagedObjectReference key;
    protected List<VirtualMachineFileLayoutExDiskLayout> disk;

    public ManagedObjectReference getKey() {
        return key;
    }

    public List<VirtualMachineFileLayoutExDiskLayout> getDisk() {
        if (disk == null) {
            disk = new ArrayList<VirtualMachineFileLayoutExDiskLayout>();
        }
        return this.disk;
    }
}
