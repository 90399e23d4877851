package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.DynamicProperty (no registry serves it): only the members this project calls.

public class DynamicProperty extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String name;
    protected Object val;

    public String getName() {
        return name;
    }

    public Object getVal() {
        return val;
    }
}
