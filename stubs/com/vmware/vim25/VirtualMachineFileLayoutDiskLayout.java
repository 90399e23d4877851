package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineFileLayoutDiskLayout (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class VirtualMachineFileLayoutDiskLayout extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected int key;
    protected List<String> diskFile;

    public int getKey() {
        return key;
    }

    public List<String> getDiskFile() {
        if (diskFile == null) {
            diskFile = new ArrayList<String>();
        }
        return this.diskFile;
    }
}
