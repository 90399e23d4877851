package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.SelectionSpec (no registry serves it): only the members this project calls.

public class SelectionSpec extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
