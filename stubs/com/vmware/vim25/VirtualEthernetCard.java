package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualEthernetCard (no registry serves it): only the members this project calls.

public class VirtualEthernetCard extends VirtualDevice {

    private static final long serialVersionUID = 1L;

    protected String macAddress;

    public String getMacAddress() {
        return macAddress;
    }
}
