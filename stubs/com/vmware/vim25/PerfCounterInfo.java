package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.PerfCounterInfo (no registry serves it): only the members this project calls.

public class PerfCounterInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected int key;
    protected ElementDescription nameInfo;
    protected ElementDescription groupInfo;
    protected ElementDescription unitInfo;
    protected String rollupType;

    public int getKey() {
        return key;
    }

    public ElementDescription getNameInfo() {
        return nameInfo;
    }

    public ElementDescription getGroupInfo() {
        return groupInfo;
    }

    public ElementDescription getUnitInfo() {
        return unitInfo;
    }

    public String getRollupType() {
        return rollupType;
    }
}
