package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.FileFaultFaultMsg (no registry serves it): only the members this project calls.

public class FileFaultFaultMsg extends Exception {

    private static final long serialVersionUID = 1L;

    public FileFaultFaultMsg(String message) {
        super(message);
    }
}
