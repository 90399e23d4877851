package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineFileLayoutExDiskLayout (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class VirtualMachineFileLayoutExDiskLayout extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected int key;
    protected List<VirtualMachineFileLayoutExDiskUnit> chain;

    public int getKey() {
        return key;
    }

    public List<VirtualMachineFileLayoutExDiskUnit> getChain() {
        if (chain == null) {
            chain = new ArrayList<VirtualMachineFileLayoutExDiskUnit>();
        }
        return this.chain;
    }
}
