package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostInternetScsiHba (no registry serves it): only the members this project calls.

public class HostInternetScsiHba extends HostHostBusAdapter {

    private static final long serialVersionUID = 1L;

    protected boolean isSoftwareBased;
    protected String iScsiName;
    protected HostInternetScsiHbaIPProperties ipProperties;
    protected Integer maxSpeedMb;

    public boolean isIsSoftwareBased() {
        return isSoftwareBased;
    }

    public String getIScsiName() {
        return iScsiName;
    }

    public HostInternetScsiHbaIPProperties getIpProperties() {
        return ipProperties;
    }

    public Integer getMaxSpeedMb() {
        return maxSpeedMb;
    }
}
