package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostPlugStoreTopology (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class HostPlugStoreTopology extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected List<HostPlugStoreTopologyPath> path;

    public List<HostPlugStoreTopologyPath> getPath() {
        if (path == null) {
            path = new ArrayList<HostPlugStoreTopologyPath>();
        }
        return this.path;
    }
}
