package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.ElementDescription (no registry serves it): only the members this project calls.

public class ElementDescription extends Description {

    private static final long serialVersionUID = 1L;

    protected String key;

    public String getKey() {
        return key;
    }
}
