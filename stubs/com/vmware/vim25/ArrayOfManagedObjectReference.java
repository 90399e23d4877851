package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ArrayOfManagedObjectReference (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class ArrayOfManagedObjectReference extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected List<ManagedObjectReference> managedObjectReference;

    public List<ManagedObjectReference> getManagedObjectReference() {
        if (managedObjectReference == null) {
            managedObjectReference = new ArrayList<ManagedObjectReference>();
        }
        return this.managedObjectReference;
    }
}
