package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.VirtualMachineToolsStatus (no registry serves it): only the members this project calls.

public enum VirtualMachineToolsStatus {

    TOOLS_NOT_INSTALLED("toolsNotInstalled"),
    TOOLS_NOT_RUNNING("toolsNotRunning"),
    TOOLS_OLD("toolsOld"),
    TOOLS_OK("toolsOk");

    private final String value;

    VirtualMachineToolsStatus(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static VirtualMachineToolsStatus fromValue(String v) {
        for (VirtualMachineToolsStatus c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
