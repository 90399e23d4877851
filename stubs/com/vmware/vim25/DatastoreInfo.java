package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.DatastoreInfo (no registry serves it): only the members this project calls.

public class DatastoreInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String name;
    protected String url;
    protected long freeSpace;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getFreeSpace() {
        return freeSpace;
    }
}
