package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VmSnapshotFileQuery (no registry serves it): only the members this project calls.

public class VmSnapshotFileQuery extends FileQuery {

    private static final long serialVersionUID = 1L;
}
