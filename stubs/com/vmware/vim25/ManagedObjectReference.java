package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ManagedObjectReference (no registry serves it): only the members this project calls.

import java.io.Serializable;

public class ManagedObjectReference implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String value;
    protected String type;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }
}
