package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.LocalDatastoreInfo (no registry serves it): only the members this project calls.

public class LocalDatastoreInfo extends DatastoreInfo {

    private static final long serialVersionUID = 1L;

    protected String path;

    public String getPath() {
        return path;
    }
}
