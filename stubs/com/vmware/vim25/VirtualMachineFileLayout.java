package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineFileLayout (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class VirtualMachineFileLayout extends DynamicData {

    private static final long serialVersionUID = 1L;

    /**
     * This stub has no setSwapFile, unlike the vSphere class, so swapFile stays null here unless
     * code in this package sets it.
     */
    protected String swapFile;
    protected List<String> configFile;
    protected List<String> logFile;
    protected List<VirtualMachineFileLayoutDiskLayout> disk;
    protected List<VirtualMachineFileLayoutSnapshotLayout> snapshot;

    public String getSwapFile() {
        return swapFile;
    }

    public List<String> getConfigFile() {
        if (configFile == null) {
            configFile = new ArrayList<String>();
        }
        return this.configFile;
    }

    public List<String> getLogFile() {
        if (logFile == null) {
            logFile = new ArrayList<String>();
        }
        return this.logFile;
    }

    public List<VirtualMachineFileLayoutDiskLayout> getDisk() {
        if (disk == null) {
            disk = new ArrayList<VirtualMachineFileLayoutDiskLayout>();
        }
        return this.disk;
    }

    public List<VirtualMachineFileLayoutSnapshotLayout> getSnapshot() {
        if (snapshot == null) {
            snapshot = new ArrayList<VirtualMachineFileLayoutSnapshotLayout>();
        }
        return this.snapshot;
    }
}
