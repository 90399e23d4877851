package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.InvalidCollectorVersionFaultMsg (no registry serves it): only the members this project calls.

public class InvalidCollectorVersionFaultMsg extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidCollectorVersionFaultMsg(String message) {
        super(message);
    }
}
