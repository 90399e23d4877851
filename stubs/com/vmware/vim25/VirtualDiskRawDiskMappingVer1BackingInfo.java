package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo (no registry serves it): only the members this project calls.

public class VirtualDiskRawDiskMappingVer1BackingInfo extends VirtualDeviceFileBackingInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Unlike vSphere's class, this stub has no setters, so only code in this package or a subclass
     * can set these fields.
     */
    protected String lunUuid;
    protected String deviceName;
    protected String compatibilityMode;
    protected String diskMode;
    protected String uuid;
    protected VirtualDiskRawDiskMappingVer1BackingInfo parent;

    public String getLunUuid() {
        return lunUuid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getCompatibilityMode() {
        return compatibilityMode;
    }

    public String getDiskMode() {
        return diskMode;
    }

    public String getUuid() {
        return uuid;
    }

    public VirtualDiskRawDiskMappingVer1BackingInfo getParent() {
        return parent;
    }
}
