package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.SecurityError (no registry serves it): only the members this project calls.

public class SecurityError extends MethodFault {

    private static final long serialVersionUID = 1L;
}
