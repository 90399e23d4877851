package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostNasVolume (no registry serves it): only the members this project calls.

public class HostNasVolume extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String type;
    protected String name;
    protected String remoteHost;
    protected String remotePath;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getRemoteHost() {
        return remoteHost;
    }

    public String getRemotePath() {
        return remotePath;
    }
}
