package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ObjectSpec (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class ObjectSpec extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected ManagedObjectReference obj;
    protected Boolean skip;
    protected List<SelectionSpec> selectSet;

    public ManagedObjectReference getObj() {
        return obj;
    }

    public void setObj(ManagedObjectReference value) {
        this.obj = value;
    }

    public Boolean isSkip() {
        return skip;
    }

    public void setSkip(Boolean value) {
        this.skip = value;
    }

    public List<SelectionSpec> getSelectSet() {
        if (selectSet == null) {
            selectSet = new ArrayList<SelectionSpec>();
        }
        return this.selectSet;
    }
}
