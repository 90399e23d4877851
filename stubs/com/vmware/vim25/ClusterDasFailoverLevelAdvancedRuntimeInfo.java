package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ClusterDasFailoverLevelAdvancedRuntimeInfo (no registry serves it): only the members this project calls.

public class ClusterDasFailoverLevelAdvancedRuntimeInfo extends ClusterDasAdvancedRuntimeInfo {

    private static final long serialVersionUID = 1L;

    protected ClusterDasFailoverLevelAdvancedRuntimeInfoSlotInfo slotInfo;
    protected int totalSlots;
    protected int usedSlots;

    public ClusterDasFailoverLevelAdvancedRuntimeInfoSlotInfo getSlotInfo() {
        return slotInfo;
    }

    public int getTotalSlots() {
        return totalSlots;
    }

    public int getUsedSlots() {
        return usedSlots;
    }
}
