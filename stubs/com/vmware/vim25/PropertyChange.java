package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.PropertyChange (no registry serves it): only the members this project calls.

public class PropertyChange extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String name;
    protected PropertyChangeOp op;
    protected Object val;

    public String getName() {
        return name;
    }

    public PropertyChangeOp getOp() {
        return op;
    }

    public Object getVal() {
        return val;
    }
}
