package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineFileLayoutExFileInfo (no registry serves it): only the members this project calls.

public class VirtualMachineFileLayoutExFileInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected int key;
    protected String name;
    protected String type;
    protected long size;

    public int getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public long getSize() {
        return size;
    }
}
