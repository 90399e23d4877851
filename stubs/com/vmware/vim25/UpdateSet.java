package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.UpdateSet (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class UpdateSet extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String version;
    protected List<PropertyFilterUpdate> filterSet;

    public String getVersion() {
        return version;
    }

    public List<PropertyFilterUpdate> getFilterSet() {
        if (filterSet == null) {
            filterSet = new ArrayList<PropertyFilterUpdate>();
        }
        return this.filterSet;
    }
}
