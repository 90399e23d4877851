package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualDeviceFileBackingInfo (no registry serves it): only the members this project calls.

public class VirtualDeviceFileBackingInfo extends VirtualDeviceBackingInfo {

    private static final long serialVersionUID = 1L;

    protected String fileName;
    protected ManagedObjectReference datastore;

    public String getFileName() {
        return fileName;
    }

    public ManagedObjectReference getDatastore() {
        return datastore;
    }
}
