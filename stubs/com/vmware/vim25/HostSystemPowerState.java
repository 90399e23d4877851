package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.HostSystemPowerState (no registry serves it): only the members this project calls.

public enum HostSystemPowerState {

    POWERED_ON("poweredOn"),
    POWERED_OFF("poweredOff"),
    STAND_BY("standBy"),
    UNKNOWN("unknown");

    private final String value;

    HostSystemPowerState(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static HostSystemPowerState fromValue(String v) {
        for (HostSystemPowerState c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
