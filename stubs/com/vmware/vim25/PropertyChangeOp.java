package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.PropertyChangeOp (no registry serves it): only the members this project calls.

public enum PropertyChangeOp {

    ADD("add"),
    REMOVE("remove"),
    ASSIGN("assign"),
    INDIRECT_REMOVE("indirectRemove");

    private final String value;

    PropertyChangeOp(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static PropertyChangeOp fromValue(String v) {
        for (PropertyChangeOp c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
