package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ObjectUpdate (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class ObjectUpdate extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected ObjectUpdateKind kind;
    protected ManagedObjectReference obj;
    protected List<PropertyChange> changeSet;

    public ObjectUpdateKind getKind() {
        return kind;
    }

    public ManagedObjectReference getObj() {
        return obj;
    }

    public List<PropertyChange> getChangeSet() {
        if (changeSet == null) {
            changeSet = new ArrayList<PropertyChange>();
        }
        return this.changeSet;
    }
}
