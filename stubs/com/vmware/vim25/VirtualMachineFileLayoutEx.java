/*
 * Each list getter creates an empty list on first call, as the vSphere bindings do, never
 * returning null.
 */
package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineFileLayoutEx (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class VirtualMachineFileLayoutEx extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected List<VirtualMachineFileLayoutExFileInfo> file;
    protected List<VirtualMachineFileLayoutExDiskLayout> disk;
    protected List<VirtualMachineFileLayoutExSnapshotLayout> snapshot;

    public List<VirtualMachineFileLayoutExFileInfo> getFile() {
        if (file == null) {
            file = new ArrayList<VirtualMachineFileLayoutExFileInfo>();
        }
        return this.file;
    }

    public List<VirtualMachineFileLayoutExDiskLayout> getDisk() {
        if (disk == null) {
            disk = new ArrayList<VirtualMachineFileLayoutExDiskLayout>();
        }
        return this.disk;
    }

    public List<VirtualMachineFileLayoutExSnapshotLayout> getSnapshot() {
        if (snapshot == null) {
            snapshot = new ArrayList<VirtualMachineFileLayoutExSnapshotLayout>();
        }
        return this.snapshot;
    }
}
