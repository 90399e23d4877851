package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineConnectionState (no registry serves it): only the members this project calls.

public enum VirtualMachineConnectionState {

    CONNECTED("connected"),
    DISCONNECTED("disconnected"),
    ORPHANED("orphaned"),
    INACCESSIBLE("inaccessible"),
    INVALID("invalid");

    private final String value;

    VirtualMachineConnectionState(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static VirtualMachineConnectionState fromValue(String v) {
        for (VirtualMachineConnectionState c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
