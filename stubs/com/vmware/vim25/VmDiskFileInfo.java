package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VmDiskFileInfo (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class VmDiskFileInfo extends FileInfo {

    private static final long serialVersionUID = 1L;

    protected String diskType;
    protected Long capacityKb;
    protected Integer hardwareVersion;
    protected Boolean thin;
    protected List<String> diskExtents;

    public String getDiskType() {
        return diskType;
    }

    public Long getCapacityKb() {
        return capacityKb;
    }

    public Integer getHardwareVersion() {
        return hardwareVersion;
    }

    public Boolean isThin() {
        return thin;
    }

    public List<String> getDiskExtents() {
        if (diskExtents == null) {
            diskExtents = new ArrayList<String>();
        }
        return this.diskExtents;
    }
}
