package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.FileQuery (no registry serves it): only the members this project calls.

public class FileQuery extends DynamicData {

    private static final long serialVersionUID = 1L;
}
