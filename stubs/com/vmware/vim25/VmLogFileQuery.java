package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VmLogFileQuery (no registry serves it): only the members this project calls.

public class VmLogFileQuery extends FileQuery {

    private static final long serialVersionUID = 1L;
}
