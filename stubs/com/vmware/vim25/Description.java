package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.Description (no registry serves it): only the members this project calls.

public class Description extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String label;
    protected String summary;

    public String getLabel() {
        return label;
    }

    public String getSummary() {
        return summary;
    }
}
