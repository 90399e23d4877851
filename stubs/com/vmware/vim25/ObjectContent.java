/*
 * Holds an object reference and its property and missing-property lists, created lazily when read.
 */
package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ObjectContent (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class ObjectContent extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected ManagedObjectReference obj;
    protected List<DynamicProperty> propSet;
    protected List<MissingProperty> missingSet;

    public ManagedObjectReference getObj() {
        return obj;
    }

    public void setObj(ManagedObjectReference value) {
        this.obj = value;
    }

    public List<DynamicProperty> getPropSet() {
        if (propSet == null) {
            propSet = new ArrayList<DynamicProperty>();
        }
        return this.propSet;
    }

    public List<MissingProperty> getMissingSet() {
        if (missingSet == null) {
            missingSet = new ArrayList<MissingProperty>();
        }
        return this.missingSet;
    }
}
