package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostRuntimeInfo (no registry serves it): only the members this project calls.

import javax.xml.datatype.XMLGregorianCalendar;

public class HostRuntimeInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected HostSystemConnectionState connectionState;
    protected HostSystemPowerState powerState;
    protected XMLGregorianCalendar bootTime;
    protected HealthSystemRuntime healthSystemRuntime;

    public HostSystemConnectionState getConnectionState() {
        return connectionState;
    }

    public HostSystemPowerState getPowerState() {
        return powerState;
    }

    public XMLGregorianCalendar getBootTime() {
        return bootTime;
    }

    public HealthSystemRuntime getHealthSystemRuntime() {
        return healthSystemRuntime;
    }
}
