package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.InvalidDatastoreFaultMsg (no registry serves it): only the members this project calls.

public class InvalidDatastoreFaultMsg extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidDatastoreFaultMsg(String message) {
        super(message);
    }
}
