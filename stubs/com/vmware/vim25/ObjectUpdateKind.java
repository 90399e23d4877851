package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ObjectUpdateKind (no registry serves it): only the members this project calls.

public enum ObjectUpdateKind {

    MODIFY("modify"),
    ENTER("enter"),
    LEAVE("leave");

    private final String value;

    ObjectUpdateKind(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static ObjectUpdateKind fromValue(String v) {
        for (ObjectUpdateKind c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
