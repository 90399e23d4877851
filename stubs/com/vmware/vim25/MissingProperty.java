package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.MissingProperty (no registry serves it): only the members this project calls.

public class MissingProperty extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String path;
    protected LocalizedMethodFault fault;

    public String getPath() {
        return path;
    }

    public LocalizedMethodFault getFault() {
        return fault;
    }
}
