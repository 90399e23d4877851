package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.PhysicalNicLinkInfo (no registry serves it): only the members this project calls.

public class PhysicalNicLinkInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected int speedMb;
    protected boolean duplex;

    public int getSpeedMb() {
        return speedMb;
    }

    public boolean isDuplex() {
        return duplex;
    }
}
