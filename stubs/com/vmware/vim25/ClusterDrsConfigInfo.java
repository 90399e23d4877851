package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ClusterDrsConfigInfo (no registry serves it): only the members this project calls.

public class ClusterDrsConfigInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected Boolean enabled;
    protected Boolean enableVmBehaviorOverrides;
    protected DrsBehavior defaultVmBehavior;

    public Boolean isEnabled() {
        return enabled;
    }

    public Boolean isEnableVmBehaviorOverrides() {
        return enableVmBehaviorOverrides;
    }

    public DrsBehavior getDefaultVmBehavior() {
        return defaultVmBehavior;
    }
}
