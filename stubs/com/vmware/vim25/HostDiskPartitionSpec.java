package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostDiskPartitionSpec (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class HostDiskPartitionSpec extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected List<HostDiskPartitionAttributes> partition;

    public List<HostDiskPartitionAttributes> getPartition() {
        if (partition == null) {
            partition = new ArrayList<HostDiskPartitionAttributes>();
        }
        return this.partition;
    }
}
