package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostFibreChannelHba (no registry serves it): only the members this project calls.

public class HostFibreChannelHba extends HostHostBusAdapter {

    private static final long serialVersionUID = 1L;

    protected long portWorldWideName;
    protected long nodeWorldWideName;
    protected long speed;

    public long getPortWorldWideName() {
        return portWorldWideName;
    }

    public long getNodeWorldWideName() {
        return nodeWorldWideName;
    }

    public long getSpeed() {
        return speed;
    }
}
