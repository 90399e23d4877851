package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.MethodFault (no registry serves it): only the members this project calls.

public class MethodFault extends DynamicData {

    private static final long serialVersionUID = 1L;
}
