package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.PropertyFilterUpdate (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class PropertyFilterUpdate extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected ManagedObjectReference filter;
    protected List<ObjectUpdate> objectSet;

    public ManagedObjectReference getFilter() {
        return filter;
    }

    public List<ObjectUpdate> getObjectSet() {
        if (objectSet == null) {
            objectSet = new ArrayList<ObjectUpdate>();
        }
        return this.objectSet;
    }
}
