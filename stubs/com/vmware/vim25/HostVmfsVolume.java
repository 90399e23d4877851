package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostVmfsVolume (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

/**
 * Extends DynamicData directly and declares type, name and capacity itself, whereas the API class
 * inherits them from HostFileSystemVolume.
 */
public class HostVmfsVolume extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String type;
    protected String name;
    protected long capacity;
    protected int blockSizeMb;
    protected String uuid;
    protected String version;
    protected List<HostScsiDiskPartition> extent;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getCapacity() {
        return capacity;
    }

    public int getBlockSizeMb() {
        return blockSizeMb;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVersion() {
        return version;
    }

    public List<HostScsiDiskPartition> getExtent() {
        if (extent == null) {
            extent = new ArrayList<HostScsiDiskPartition>();
        }
        return this.extent;
    }
}
