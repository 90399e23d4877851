package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.LocalizedMethodFault (no registry serves it): only the members this project calls.

public class LocalizedMethodFault extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected MethodFault fault;
    protected String localizedMessage;

    public MethodFault getFault() {
        return fault;
    }

    public String getLocalizedMessage() {
        return localizedMessage;
    }
}
