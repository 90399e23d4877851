/*
 * No setters here, unlike vSphere's class, so the non-list fields stay null; net and disk fill
 * through their returned lists.
 */
package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.GuestInfo (no registry serves it): only the members this project calls.

import java.util.ArrayList;
import java.util.List;

public class GuestInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected VirtualMachineToolsStatus toolsStatus;
    protected String toolsVersion;
    protected String guestFullName;
    protected String hostName;
    protected String ipAddress;
    protected String guestState;
    protected List<GuestNicInfo> net;
    protected List<GuestDiskInfo> disk;

    public VirtualMachineToolsStatus getToolsStatus() {
        return toolsStatus;
    }

    public String getToolsVersion() {
        return toolsVersion;
    }

    public String getGuestFullName() {
        return guestFullName;
    }

    public String getHostName() {
        return hostName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getGuestState() {
        return guestState;
    }

    public List<GuestNicInfo> getNet() {
        if (net == null) {
            net = new ArrayList<GuestNicInfo>();
        }
        return this.net;
    }

    public List<GuestDiskInfo> getDisk() {
        if (disk == null) {
            disk = new ArrayList<GuestDiskInfo>();
        }
        return this.disk;
    }
}
