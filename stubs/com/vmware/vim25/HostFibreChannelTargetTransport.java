package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostFibreChannelTargetTransport (no registry serves it): only the members this project calls.

public class HostFibreChannelTargetTransport extends HostTargetTransport {

    private static final long serialVersionUID = 1L;

    protected long portWorldWideName;
    protected long nodeWorldWideName;

    public long getPortWorldWideName() {
        return portWorldWideName;
    }

    public long getNodeWorldWideName() {
        return nodeWorldWideName;
    }
}
