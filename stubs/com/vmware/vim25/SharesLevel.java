package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.SharesLevel (no registry serves it): only the members this project calls.

public enum SharesLevel {

    LOW("low"),
    NORMAL("normal"),
    HIGH("high"),
    CUSTOM("custom");

    private final String value;

    SharesLevel(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static SharesLevel fromValue(String v) {
        for (SharesLevel c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
