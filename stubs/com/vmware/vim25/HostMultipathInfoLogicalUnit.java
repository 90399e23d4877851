package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostMultipathInfoLogicalUnit (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks the API class's setters, so key, id, lun and policy stay null unless assigned in-package.
 */
public class HostMultipathInfoLogicalUnit extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String key;
    protected String id;
    protected String lun;
    protected HostMultipathInfoLogicalUnitPolicy policy;
    protected List<HostMultipathInfoPath> path;

    public String getKey() {
        return key;
    }

    public String getId() {
        return id;
    }

    public String getLun() {
        return lun;
    }

    public HostMultipathInfoLogicalUnitPolicy getPolicy() {
        return policy;
    }

    public List<HostMultipathInfoPath> getPath() {
        if (path == null) {
            path = new ArrayList<HostMultipathInfoPath>();
        }
        return this.path;
    }
}
