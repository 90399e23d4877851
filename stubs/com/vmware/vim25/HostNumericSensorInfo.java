package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostNumericSensorInfo (no registry serves it): only the members this project calls.

public class HostNumericSensorInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String name;
    protected ElementDescription healthState;

    public String getName() {
        return name;
    }

    public ElementDescription getHealthState() {
        return healthState;
    }
}
