package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineFileLayoutExDiskUnit (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class VirtualMachineFileLayoutExDiskUnit extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected List<Integer> fileKey;

    public List<Integer> getFileKey() {
        if (fileKey == null) {
            fileKey = new ArrayList<Integer>();
        }
        return this.fileKey;
    }
}
