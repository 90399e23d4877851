package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineFileLayoutSnapshotLayout (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class VirtualMachineFileLayoutSnapshotLayout extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected ManagedObjectReference key;
    protected List<String> snapshotFile;

    public ManagedObjectReference getKey() {
        return key;
    }

    public List<String> getSnapshotFile() {
        if (snapshotFile == null) {
            snapshotFile = new ArrayList<String>();
        }
        return this.snapshotFile;
    }
}
