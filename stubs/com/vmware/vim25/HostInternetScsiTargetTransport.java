package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostInternetScsiTargetTransport (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class HostInternetScsiTargetTransport extends HostTargetTransport {

    private static final long serialVersionUID = 1L;

    protected String iScsiName;
    protected String iScsiAlias;
    protected List<String> address;

    public String getIScsiName() {
        return iScsiName;
    }

    public String getIScsiAlias() {
        return iScsiAlias;
    }

    public List<String> getAddress() {
        if (address == null) {
            address = new ArrayList<String>();
        }
        return this.address;
    }
}
