package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.RetrieveOptions (no registry serves it): only the members this project calls.

public class RetrieveOptions extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected Integer maxObjects;

    public Integer getMaxObjects() {
        return maxObjects;
    }

    public void setMaxObjects(Integer value) {
        this.maxObjects = value;
    }
}
