package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.RuntimeFaultFaultMsg (no registry serves it): only the members this project calls.

public class RuntimeFaultFaultMsg extends Exception {

    private static final long serialVersionUID = 1L;

    public RuntimeFaultFaultMsg(String message) {
        super(message);
    }
}
