package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ManagedEntityStatus (no registry serves it): only the members this project calls.

public enum ManagedEntityStatus {

    GRAY("gray"),
    GREEN("green"),
    YELLOW("yellow"),
    RED("red");

    private final String value;

    ManagedEntityStatus(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static ManagedEntityStatus fromValue(String v) {
        for (ManagedEntityStatus c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
