package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.DrsBehavior (no registry serves it): only the members this project calls.

public enum DrsBehavior {

    MANUAL("manual"),
    PARTIALLY_AUTOMATED("partiallyAutomated"),
    FULLY_AUTOMATED("fullyAutomated");

    private final String value;

    DrsBehavior(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static DrsBehavior fromValue(String v) {
        for (DrsBehavior c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
