package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.NasDatastoreInfo (no registry serves it): only the members this project calls.

public class NasDatastoreInfo extends DatastoreInfo {

    private static final long serialVersionUID = 1L;

    protected HostNasVolume nas;

    public HostNasVolume getNas() {
        return nas;
    }
}
