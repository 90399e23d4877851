package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineSnapshotInfo (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class VirtualMachineSnapshotInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected ManagedObjectReference currentSnapshot;
    protected List<VirtualMachineSnapshotTree> rootSnapshotList;

    public ManagedObjectReference getCurrentSnapshot() {
        return currentSnapshot;
    }

    public List<VirtualMachineSnapshotTree> getRootSnapshotList() {
        if (rootSnapshotList == null) {
            rootSnapshotList = new ArrayList<VirtualMachineSnapshotTree>();
        }
        return this.rootSnapshotList;
    }
}
